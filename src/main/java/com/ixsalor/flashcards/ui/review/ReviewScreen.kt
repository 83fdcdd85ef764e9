/*
 * Renders one review session from ProductUiState. It takes the card at reviewIndex in the review
 * queue and shows one of three things: a loading placeholder, a swipeable card with rating and
 * speech buttons, or a message when nothing is left. CardAudioViewModel's state drives the
 * stored-media button and the snackbar messages. Two effects stop playback when the card changes
 * and prefetch media for the card after it. Ratings and queue refreshes go to ProductViewModel,
 * and the state it updates recomposes this screen with the next card or the finished message.
 */
package com.ixsalor.flashcards.ui.review

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.ixsalor.flashcards.ProductUiState
import com.ixsalor.flashcards.ProductViewModel
import com.ixsalor.flashcards.R
import com.ixsalor.flashcards.data.cards.CardFaces
import com.ixsalor.flashcards.ui.cards.cardAudioMessageText
import com.ixsalor.flashcards.ui.common.PlaceholderBar
import com.ixsalor.flashcards.ui.tts.CardAudioViewModel
import com.ixsalor.flashcards.ui.tts.rememberDeviceTts

@Composable
private fun ReviewCardPlaceholder() {
    // The label is read here because stringResource is composable and cannot be called inside the
    // semantics lambda.
    val loading = stringResource(R.string.loading)
    // clearAndSetSemantics drops the semantics of every child, so the empty surface and bar add
    // nothing to the accessibility tree.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 16.dp, vertical = 12.dp)
            .clearAndSetSemantics { contentDescription = loading },
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // weight(1f) gives the surface all the height left over once the spacer and bar are
        // measured, so the bar stays at the bottom.
        Surface(
            modifier = Modifier.fillMaxWidth().weight(1f),
            shape = MaterialTheme.shapes.extraLarge,
            color = MaterialTheme.colorScheme.surfaceContainerLow,
        ) {}
        // Keeps 16dp between the card surface and the bar.
        Spacer(Modifier.height(16.dp))
        PlaceholderBar(1f, 48.dp)
    }
}

/**
 * Shows the current review card, its speech and stored-audio buttons, and the end-of-session
 * screen. The audio view model defaults to the one from viewModel(), and a caller can pass
 * another. This composable reads state and sends every action to a view model; it never changes
 * the queue or the index itself.
 */
@Composable
fun ReviewContent(
    state: ProductUiState,
    viewModel: ProductViewModel,
    cardAudioViewModel: CardAudioViewModel = viewModel(),
) {
    val audioState by cardAudioViewModel.state.collectAsState()
    // getOrNull gives null when the index is at or past the end of the queue. For example, with
    // three cards and reviewIndex 3 the card is null, and the screen shows the finished message or
    // the placeholder.
    val card = state.reviewQueue.getOrNull(state.reviewIndex)
    // On the last card, index + 1 is past the end, so nextCard is null and no prefetch runs.
    val nextCard = state.reviewQueue.getOrNull(state.reviewIndex + 1)
    val deviceTts = rememberDeviceTts()
    // Kept with remember so the same host, and any snackbar it is showing, lasts across
    // recompositions.
    val snackbarHostState = remember { SnackbarHostState() }
    // Keyed on the current card id, so playback stops whenever the shown card changes, including
    // when the session ends and the id becomes null.
    LaunchedEffect(card?.id) {
        cardAudioViewModel.stopPlayback()
    }
    // Prefetch runs once per upcoming card, and only when that card has stored media.
    LaunchedEffect(nextCard?.id) {
        if (nextCard?.tts_media_id != null) {
            // The safe call in the check above can only yield non-null when nextCard is non-null,
            // so nextCard.id is read directly here.
            cardAudioViewModel.prefetchMediaFor(nextCard.id)
        }
    }
    // The snackbar effect is in composition only while the audio state carries a message. The text
    // is resolved here, in the composable body, and not inside the effect.
    audioState.message?.let { message ->
        val text = cardAudioMessageText(message)
        // showSnackbar suspends until the snackbar is dismissed, so the message is consumed only
        // after it was shown. If the card changes first, this effect is cancelled before consuming
        // and the same message is shown again under the new key.
        LaunchedEffect(message, card?.id) {
            snackbarHostState.showSnackbar(text)
            cardAudioViewModel.consumeMessage()
        }
    }
    Box(Modifier.fillMaxSize()) {
        when {
            // The placeholder appears only when there is no current card yet. A card already
            // present during loading stays visible.
            card == null && state.reviewLoading -> {
                ReviewCardPlaceholder()
            }
            card != null -> {
                // The faces provide the text and the optional detail lines for both sides. The
                // speech button below reads the same values that SwipeableCard shows.
                val faces = CardFaces.of(card)
                // This is null when the card's deck is not in state.decks. Both language lookups
                // below then give null, and speech falls back to the device default.
                val deck = state.decks.find { it.id == card.deck_id }
                // Server preview intervals are used only when they were computed for this card and
                // are non-empty. Otherwise stale intervals from a previous card could be shown, so
                // local ones are computed instead.
                val previewIntervals = if (state.previewCardId == card.id && state.previewIntervals.isNotEmpty()) {
                    state.previewIntervals
                } else {
                    viewModel.localPreviewIntervals(card)
                }
                // cardKey ties the card's internal state to the card id, so a new card starts
                // fresh. The trailing lambda receives which side is showing and draws the audio
                // buttons for that side.
                SwipeableCard(
                    cardKey = card.id,
                    front = faces.front,
                    back = faces.back,
                    onRate = { quality -> viewModel.rate(quality) },
                    intervalDays = previewIntervals,
                    frontDetail = faces.frontDetail,
                    backDetail = faces.backDetail,
                ) { isBack ->
                    IconButton(
                        onClick = {
                            val text = if (isBack) {
                                // Null details are dropped before joining, so "hola" with no
                                // detail stays "hola". With detail "informal" it becomes "hola.
                                // informal".
                                listOfNotNull(faces.back, faces.backDetail).joinToString(". ")
                            } else {
                                // The front is spoken with its optional detail, joined the same
                                // way as the back.
                                listOfNotNull(faces.front, faces.frontDetail).joinToString(". ")
                            }
                            val language = if (CardFaces.isTranslationFace(card, isBack)) {
                                deck?.translation_language
                            } else {
                                deck?.language
                            }
                            // Blank languages fall back to the device default
                            deviceTts.speak(text, language?.takeIf { it.isNotBlank() }) {
                                // Runs when device speech can't be used, and reports this to the
                                // audio view model's state so the failure isn't silent.
                                cardAudioViewModel.reportDeviceTtsUnavailable()
                            }
                        },
                    ) {
                        Icon(Icons.Default.PlayArrow, contentDescription = stringResource(R.string.audio_play), modifier = Modifier.size(20.dp))
                    }
                    // The stored-media button exists only for cards that have a tts_media_id.
                    // Other cards offer device speech alone.
                    if (card.tts_media_id != null) {
                        // Only a busy state for this card disables the button. Busy audio for
                        // another card leaves it enabled.
                        val audioBusy = audioState.audioBusy && audioState.cardId == card.id
                        IconButton(
                            onClick = { cardAudioViewModel.playLatestFor(card.id) },
                            enabled = !audioBusy,
                        ) {
                            if (audioBusy) {
                                // Read in the composable body because stringResource can't be
                                // called inside the semantics lambda below.
                                val loadingLabel = stringResource(R.string.audio_loading)
                                CircularProgressIndicator(
                                    modifier = Modifier
                                        .size(20.dp)
                                        .semantics(mergeDescendants = false) {
                                            // With mergeDescendants false, the spinner keeps its
                                            // own loading description as a separate node.
                                            contentDescription = loadingLabel
                                        },
                                    strokeWidth = 2.dp,
                                )
                            } else {
                                Icon(Icons.Default.PlayArrow, contentDescription = stringResource(R.string.audio_play), modifier = Modifier.size(20.dp))
                            }
                        }
                    }
                }
            }
            else -> Column(Modifier.padding(24.dp)) {
                // An empty queue means nothing was due. A non-empty queue with no card at the
                // index means the index ran past the end, so the session is complete.
                Text(
                    if (state.reviewQueue.isEmpty()) stringResource(R.string.no_cards_due) else stringResource(R.string.session_complete),
                    style = MaterialTheme.typography.headlineSmall,
                )
                // The extra message appears only after a finished session, never when nothing was
                // due.
                if (state.reviewQueue.isNotEmpty()) {
                    Text(
                        stringResource(R.string.session_complete_message),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }
                Spacer(Modifier.height(12.dp))
                // Restarts the review for the selected deck. It passes null when no deck is
                // selected.
                Button(onClick = { viewModel.startReview(state.selectedDeck?.id) }) {
                    Text(stringResource(R.string.refresh_queue))
                }
            }
        }
        // Declared after the card so it draws above it.
        SnackbarHost(
            hostState = snackbarHostState,
            modifier = Modifier.align(Alignment.BottomCenter),
        )
    }
}

/*
 * Edits a card's type, fields and tags in a full-screen dialog, and drives its audio through a
 * CardAudioViewModel. The type, field map, tag list and tag input are held in saveable state.
 * Validation is shown only after a refused save, and a successful save passes just the current
 * type's fields to onSave before closing. The audio section speaks the current text with device
 * TTS, asks the server to synthesise audio for a saved card, shows the job status and lists
 * generated media with play and stop. Effects attach the audio model to the card's id and stop
 * playback when the dialog leaves composition.
 */
package com.ixsalor.flashcards.ui.cards

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Add
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material.icons.rounded.GraphicEq
import androidx.compose.material.icons.rounded.PlayArrow
import androidx.compose.material.icons.rounded.RecordVoiceOver
import androidx.compose.material.icons.rounded.Stop
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.InputChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.listSaver
import androidx.compose.runtime.saveable.mapSaver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.toMutableStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.viewmodel.compose.viewModel
import com.ixsalor.flashcards.R
import com.ixsalor.flashcards.api.CardDto
import com.ixsalor.flashcards.api.DeckDto
import com.ixsalor.flashcards.data.cards.CardFaces
import com.ixsalor.flashcards.data.cards.CardTypes
import com.ixsalor.flashcards.data.cards.CardValidation
import com.ixsalor.flashcards.data.cards.ClozeMarkup
import com.ixsalor.flashcards.ui.common.Choice
import com.ixsalor.flashcards.ui.common.SingleChoiceSegmented
import com.ixsalor.flashcards.ui.tts.CardAudioViewModel
import com.ixsalor.flashcards.ui.tts.rememberDeviceTts

/**
 * mapSaver hands values back untyped, so restore casts each saved value back to String.
 */
private val FieldsSaver = mapSaver<Map<String, String>>(
    save = { it },
    restore = { saved -> saved.mapValues { it.value as String } },
)

/**
 * Tags are saved as a plain list and restored as a SnapshotStateList, so adding or removing a tag
 * recomposes the chips.
 */
private val TagsSaver = listSaver<SnapshotStateList<String>, String>(
    save = { it.toList() },
    restore = { it.toMutableStateList() },
)

/**
 * Full-screen editor for a new card ([card] null) or an existing one. [onSave] gets the type, the
 * type's fields and the tags, and only once [CardValidation] accepts them; the editor then closes.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalLayoutApi::class)
@Composable
fun CardEditorDialog(
    deck: DeckDto?,
    card: CardDto?,
    onDismiss: () -> Unit,
    onSave: (type: String, fields: Map<String, String>, tags: List<String>) -> Unit,
    cardAudioViewModel: CardAudioViewModel = viewModel(),
) {
    // The audio section recomposes on every state the view model emits.
    val audioState by cardAudioViewModel.state.collectAsState()
    val deviceTts = rememberDeviceTts()
    // The audio section follows the open card; playback and its last message end with the editor.
    LaunchedEffect(card?.id) { cardAudioViewModel.attach(card?.id, loadMedia = true) }
    // The model comes from viewModel() and can outlive this dialog. Cleanup therefore stops any
    // playback and consumes the pending message when the dialog leaves composition, so neither
    // carries over to the next editor.
    DisposableEffect(cardAudioViewModel) {
        onDispose {
            cardAudioViewModel.stopPlayback()
            cardAudioViewModel.consumeMessage()
        }
    }
    // Everything typed survives recreation; fields of other types are kept while switching type.
    var type by rememberSaveable { mutableStateOf(card?.card_type ?: CardTypes.BASIC) }
    // The map keeps every key ever typed, and only save filters it. For example, typing front and
    // back on Basic, switching to Cloze and switching back brings both values back.
    var fields by rememberSaveable(stateSaver = FieldsSaver) { mutableStateOf(card?.fields.orEmpty()) }
    // The list is mutated in place rather than reassigned, so it is held directly instead of as a
    // delegated var.
    val tags = rememberSaveable(saver = TagsSaver) { card?.tags.orEmpty().toMutableStateList() }
    var tagInput by rememberSaveable { mutableStateOf("") }
    // Errors show only after a refused save, not while the first draft is typed.
    var showErrors by rememberSaveable { mutableStateOf(false) }
    // Once errors are on, validation reruns on every recomposition, so a problem disappears as
    // soon as its field is fixed.
    val problems = if (showErrors) CardValidation.validate(type, fields) else emptyList()
    val optional = CardTypes.optionalFields(type)

    // The input is trimmed, and blank text and exact duplicates (case-sensitive) are ignored; the
    // box is always cleared. For example, " verb " is added as "verb", a second "verb" only clears
    // the box, and "Verb" is added.
    fun addTagFromInput() {
        val tag = tagInput.trim()
        if (tag.isNotEmpty() && tag !in tags) tags += tag
        tagInput = ""
    }

    // Validity is checked again at save time, whatever showErrors is. On success the map is cut to
    // the current type's required and optional keys, so values typed under another type before
    // switching are dropped.
    fun save() {
        if (CardValidation.isValid(type, fields)) {
            val keys = CardTypes.requiredFields(type) + optional
            onSave(type, fields.filterKeys { it in keys }, tags.toList())
            // The editor closes itself after onSave, so callers use onDismiss only to clear their
            // own open state.
            onDismiss()
        } else {
            // Turning this on makes problems non-empty on the next composition, which marks the
            // failing fields.
            showErrors = true
        }
    }

    // usePlatformDefaultWidth = false lets the Surface fill the whole screen instead of the
    // platform dialog width.
    Dialog(onDismissRequest = onDismiss, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        Surface(Modifier.fillMaxSize()) {
            Column {
                // Save sits in the app bar, so it is reachable at any scroll position. The title
                // depends only on whether a card was passed.
                TopAppBar(
                    title = { Text(stringResource(if (card == null) R.string.card_editor_new else R.string.card_editor_edit)) },
                    navigationIcon = {
                        IconButton(onClick = onDismiss) { Icon(Icons.Rounded.Close, stringResource(R.string.close)) }
                    },
                    actions = { TextButton(onClick = ::save) { Text(stringResource(R.string.save)) } },
                )
                Column(
                    Modifier.verticalScroll(rememberScrollState()).padding(horizontal = 16.dp, vertical = 8.dp),
                ) {
                    Text(stringResource(R.string.card_type_label), style = MaterialTheme.typography.labelLarge)
                    Spacer(Modifier.height(8.dp))
                    // Switching type only changes which fields are shown; nothing typed is
                    // cleared.
                    SingleChoiceSegmented(
                        choices = CardTypes.ALL.map { Choice(it, cardTypeLabel(it)) },
                        selected = type,
                        onSelect = { type = it },
                    )
                    if (type == CardTypes.BASIC_REVERSED) {
                        Text(
                            stringResource(R.string.card_type_basic_reversed_hint),
                            Modifier.padding(top = 8.dp),
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            style = MaterialTheme.typography.bodySmall,
                        )
                    }
                    // Required fields come first, then optional ones, each in the order CardTypes
                    // returns them.
                    for (key in CardTypes.requiredFields(type) + optional) {
                        // A field is in error when it is missing, or, for the text field only,
                        // when the cloze has no deletion.
                        val missing = CardValidation.Problem.MissingField(key) in problems
                        val noDeletion = key == "text" && CardValidation.Problem.MissingClozeDeletion in problems
                        // Only one supporting line is shown, so errors outrank the cloze hint and
                        // the optional marker. For example, an empty required field on a Cloze
                        // card shows the required-field error instead of the hint.
                        val supporting = when {
                            missing -> R.string.error_required_field
                            noDeletion -> R.string.error_cloze_needs_deletion
                            type == CardTypes.CLOZE -> R.string.cloze_helper
                            key in optional -> R.string.optional_field
                            else -> null
                        }
                        Spacer(Modifier.height(8.dp))
                        // Each edit builds a new map with this key replaced, so the saveable state
                        // sees a new value and recomposes.
                        OutlinedTextField(
                            value = fields[key].orEmpty(),
                            onValueChange = { fields = fields + (key to it) },
                            modifier = Modifier.fillMaxWidth(),
                            label = { Text(stringResource(key.fieldLabelRes())) },
                            supportingText = if (supporting != null) { { Text(stringResource(supporting)) } } else null,
                            isError = missing || noDeletion,
                            minLines = if (type == CardTypes.CLOZE) 3 else 1,
                        )
                    }
                    // The text field is read under any type, but the preview is drawn only for
                    // Cloze text that has at least one deletion.
                    val clozeText = fields["text"].orEmpty()
                    if (type == CardTypes.CLOZE && ClozeMarkup.hasDeletion(clozeText)) {
                        Text(
                            stringResource(R.string.cloze_preview),
                            Modifier.padding(top = 8.dp),
                            style = MaterialTheme.typography.labelLarge,
                        )
                        // The masked form is shown first, then the revealed form in a muted
                        // colour.
                        Text(ClozeMarkup.masked(clozeText))
                        Text(ClozeMarkup.revealed(clozeText), color = MaterialTheme.colorScheme.onSurfaceVariant)
                    }
                    Text(
                        stringResource(R.string.tags_label),
                        Modifier.padding(top = 16.dp),
                        style = MaterialTheme.typography.labelLarge,
                    )
                    // The add icon and the keyboard's Done action both go through addTagFromInput.
                    OutlinedTextField(
                        value = tagInput,
                        onValueChange = { tagInput = it },
                        modifier = Modifier.fillMaxWidth(),
                        label = { Text(stringResource(R.string.add_tag)) },
                        trailingIcon = {
                            IconButton(onClick = ::addTagFromInput) {
                                Icon(Icons.Rounded.Add, stringResource(R.string.add_tag))
                            }
                        },
                        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
                        keyboardActions = KeyboardActions(onDone = { addTagFromInput() }),
                        singleLine = true,
                    )
                    FlowRow {
                        for (tag in tags) {
                            // A tap anywhere on the chip removes that tag; the close icon is drawn
                            // inside the chip and has no click of its own.
                            InputChip(
                                selected = false,
                                onClick = { tags.remove(tag) },
                                label = { Text(tag) },
                                modifier = Modifier.padding(end = 8.dp),
                                trailingIcon = { Icon(Icons.Rounded.Close, stringResource(R.string.remove_tag)) },
                            )
                        }
                    }
                    Text(
                        stringResource(R.string.audio_section),
                        Modifier.padding(top = 16.dp),
                        style = MaterialTheme.typography.labelLarge,
                    )
                    // This speaks the current unsaved fields on the device, so it also works for a
                    // new card; a blank deck language is passed as null. The trailing lambda
                    // reports to the view model that device TTS is unavailable, and its message
                    // then appears at the bottom.
                    OutlinedButton(onClick = {
                        deviceTts.speak(CardFaces.speakText(type, fields), deck?.language?.takeIf { it.isNotBlank() }) {
                            cardAudioViewModel.reportDeviceTtsUnavailable()
                        }
                    }) {
                        Icon(Icons.Rounded.RecordVoiceOver, null, Modifier.size(18.dp))
                        Spacer(Modifier.size(6.dp))
                        Text(stringResource(R.string.tts_preview))
                    }
                    // Server synthesis needs a card id, so a new card only gets a hint.
                    if (card == null) {
                        Text(stringResource(R.string.tts_requires_saved_card), color = MaterialTheme.colorScheme.onSurfaceVariant)
                    } else {
                        // The button is disabled while a job is being polled, so a new request
                        // cannot be started from here until polling ends.
                        OutlinedButton(
                            onClick = { cardAudioViewModel.requestSynthesis(card.id, locale = deck?.language) },
                            enabled = !audioState.polling,
                        ) {
                            Icon(Icons.Rounded.GraphicEq, null, Modifier.size(18.dp))
                            Spacer(Modifier.size(6.dp))
                            Text(stringResource(R.string.tts_generate))
                        }
                        val status = audioState.job?.status
                        // The order of the branches matters: a finished job comes first, then a
                        // job whose polling stopped before it ended, then the live states. For
                        // example, "running" with polling off shows the still-running text and
                        // with polling on shows the running text. No job while polling shows
                        // pending, and no job without polling shows nothing.
                        val statusText = when {
                            status == "completed" -> R.string.tts_status_completed
                            status == "failed" -> R.string.tts_status_failed
                            // Polling gave up before the job ended.
                            status != null && !audioState.polling -> R.string.tts_still_running
                            status == "running" -> R.string.tts_status_running
                            audioState.polling -> R.string.tts_status_pending
                            else -> null
                        }
                        // The spinner follows polling only, so the still-running line shown after
                        // polling stops has no spinner.
                        if (statusText != null) AudioStatus(audioState.polling, stringResource(statusText))
                        Text(
                            stringResource(if (audioState.media.isEmpty()) R.string.audio_none_yet else R.string.audio_generated),
                            Modifier.padding(top = 8.dp),
                            style = MaterialTheme.typography.bodyMedium,
                        )
                        // Each row shows the media's created_at text as given. Only the row whose
                        // id matches playingMediaId shows stop; every other row shows play.
                        for (media in audioState.media) {
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                Text(media.created_at, Modifier.weight(1f), style = MaterialTheme.typography.bodySmall)
                                if (audioState.playingMediaId == media.id) {
                                    IconButton(onClick = cardAudioViewModel::stopPlayback) {
                                        Icon(Icons.Rounded.Stop, stringResource(R.string.audio_stop))
                                    }
                                } else {
                                    IconButton(onClick = { cardAudioViewModel.play(media) }) {
                                        Icon(Icons.Rounded.PlayArrow, stringResource(R.string.audio_play))
                                    }
                                }
                            }
                        }
                    }
                    // Messages from both the server and device audio paths appear here, until
                    // consumed or until the dialog leaves.
                    audioState.message?.let {
                        Text(cardAudioMessageText(it), color = MaterialTheme.colorScheme.error)
                    }
                }
            }
        }
    }
}

/** A server audio job's status line, with a small spinner while it is still being polled. */
@Composable
private fun AudioStatus(busy: Boolean, text: String) {
    Row(Modifier.padding(top = 8.dp), verticalAlignment = Alignment.CenterVertically) {
        if (busy) {
            CircularProgressIndicator(Modifier.size(16.dp), strokeWidth = 2.dp)
            Spacer(Modifier.size(8.dp))
        }
        Text(text, style = MaterialTheme.typography.bodyMedium)
    }
}

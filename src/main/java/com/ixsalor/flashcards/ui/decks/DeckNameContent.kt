/*
 * Shows a deck's name on a single line, cutting longer names off with an ellipsis instead of
 * wrapping.
 */
package com.ixsalor.flashcards.ui.decks

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.style.TextOverflow

import com.ixsalor.flashcards.api.DeckDto

@Composable
internal fun DeckNameContent(deck: DeckDto) {
    Text(
        text = deck.name,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
    )
}

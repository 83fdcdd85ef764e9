/*
 * Draws a deck row's delete icon through DeleteDeckContent. It writes the deck's id into a state
 * shared with the deck list, where DecksContent turns that id into a confirmation dialog.
 */
package com.ixsalor.flashcards.ui.decks

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import com.ixsalor.flashcards.api.DeckDto

@Composable
internal fun DeckDeleteButtonSlot(
    deckPendingDeleteId: MutableState<String?>,
    deck: DeckDto,
) {
    // A tap only records this deck's id as pending deletion and deletes nothing here. The click
    // lambda is remembered per state and deck.
    IconButton(
        onClick = remember(deckPendingDeleteId, deck) { { deckPendingDeleteId.value = deck.id } },
    ) {
        DeleteDeckContent(deck)
    }
}

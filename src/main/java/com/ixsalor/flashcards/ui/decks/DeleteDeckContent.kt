/*
 * Draws a deck's delete icon.
 */
package com.ixsalor.flashcards.ui.decks

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.ixsalor.flashcards.R
import com.ixsalor.flashcards.api.DeckDto

@Composable
internal fun DeleteDeckContent(
    deck: DeckDto
) {
    // The content description is formatted with the deck's name, so screen readers announce which
    // deck the icon deletes.
    Icon(
        imageVector = Icons.Default.Delete,
        contentDescription = stringResource(R.string.delete_deck_named, deck.name),
    )
}

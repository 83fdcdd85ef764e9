/*
 * Turns a per-deck key function into one taking a list index.
 */
package com.ixsalor.flashcards.ui.decks

import com.ixsalor.flashcards.api.DeckDto

fun DeckItemKey(
    items: List<DeckDto>,
    key: (DeckDto) -> Any,
): (Int) -> Any = { itemIndex ->
    key(items[itemIndex])
}

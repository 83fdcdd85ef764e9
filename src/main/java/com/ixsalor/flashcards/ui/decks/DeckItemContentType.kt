/*
 * Turns a per-deck content-type function into one taking a list index.
 */
package com.ixsalor.flashcards.ui.decks

import com.ixsalor.flashcards.api.DeckDto

fun DeckItemContentType(
    items: List<DeckDto>,
    contentType: (DeckDto) -> Any?,
): (Int) -> Any? = { itemIndex ->
    contentType(items[itemIndex])
}

/*
 * Holds what JsonImport.parse reads from a payload: the deck, its accepted cards and its rejected
 * ones.
 */
package com.ixsalor.flashcards.data.imports

data class ParsedImport(
    val deck: ParsedDeck,
    val cards: List<ParsedCard>,
    val rejected: List<RejectedCard>,
)

/*
 * Deck payload needing only a name; other fields default to empty.
 */
package com.ixsalor.flashcards.api

data class DeckMutationRequestDto(
    val name: String,
    val description: String = "",
    val color: String = "",
    val language: String = "",
    val translation_language: String = "",
)

package com.ixsalor.flashcards.data.imports

/** The payload's `deck` object. */
data class ParsedDeck(
    val name: String,
    val description: String = "",
    val color: String = "",
    val language: String = "",
    val translationLanguage: String = "",
)

package com.ixsalor.flashcards.data.imports

/**
 * A card accepted from the payload, numbered by its 1-based position in
 * `cards`.
 */
data class ParsedCard(
    val number: Int,
    val type: String,
    val fields: Map<String, String>,
    val tags: List<String>,
)

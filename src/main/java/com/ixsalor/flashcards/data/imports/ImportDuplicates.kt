package com.ixsalor.flashcards.data.imports

/**
 * Duplicate key: the canonical field tuple of the type — word + sentence for
 * sentence cards, text for cloze, front otherwise — case/whitespace-normalised.
 */
object ImportDuplicates {
    private val WHITESPACE = Regex("\\s+")

    fun key(type: String, fields: Map<String, String>): String {
        // Missing or blank parts are dropped, so no stray space; absent fields give an empty key.
        val raw = when (type) {
            "sentence" -> listOfNotNull(fields["word"], fields["sentence"]).filter { it.isNotBlank() }.joinToString(" ")
            "cloze" -> fields["text"].orEmpty()
            else -> fields["front"].orEmpty()
        }
        // "  Big\tDog " becomes "big dog"; lowercase() is locale-invariant.
        return raw.trim().replace(WHITESPACE, " ").lowercase()
    }
}

package com.ixsalor.flashcards.data.cards

object CardTypes {
    const val BASIC = "basic"
    const val BASIC_REVERSED = "basic_reversed"

    /**
     * A word shown with a usage sentence. The prompt is the word, and the answer
     * its translation or definition.
     */
    const val SENTENCE = "sentence"

    /** One text with `{{cN::...}}` deletions, filled in from memory. */
    const val CLOZE = "cloze"

    /** Every built-in type the app can review. */
    val ALL = listOf(BASIC, BASIC_REVERSED, SENTENCE, CLOZE)

    /**
     * Exact, case-sensitive match against the built-in names, so "Basic" is unsupported.
     */
    fun isSupported(type: String): Boolean = type in ALL

    /** Fields that must be non-blank for a card of this type. */
    fun requiredFields(type: String): List<String> =
        when (type) {
            BASIC -> listOf("front", "back")
            BASIC_REVERSED -> listOf("front", "back")
            // Translation and definition stay optional because a sentence card's back falls back
            // to its sentence.
            SENTENCE -> listOf("word", "sentence")
            CLOZE -> listOf("text")
            else -> emptyList()
        }

    /** Fields a card of this type may carry but does not require. */
    fun optionalFields(type: String): List<String> =
        when (type) {
            // Only sentence cards have optional fields.
            SENTENCE -> listOf("translation", "definition")
            else -> emptyList()
        }
}

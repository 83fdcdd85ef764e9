package com.ixsalor.flashcards.data.cards

/**
 * Reads `{{cN::answer}}` and `{{cN::answer::hint}}` cloze deletions.
 *
 * The body between `{{cN::` and `}}` is matched lazily and may span lines; the
 * first `::` inside it separates the answer from an optional hint.
 */
object ClozeMarkup {

    data class Deletion(
        val index: Int,
        val answer: String,
        val hint: String?,
    )

    /**
     * The body needs at least one character, so "{{c1::}}" stays as literal text. The body ends at
     * the first "}}".
     */
    private val DELETION = Regex("""\{\{c(\d+)::(.+?)}}""", RegexOption.DOT_MATCHES_ALL)

    fun masked(text: String): String = DELETION.replace(text) { match ->
        val body = match.groupValues[2]
        /**
         * Everything after the first "::" is the hint: "a::b::c" gives the hint "b::c".
         */
        val hint = body.substringAfter("::", missingDelimiterValue = "").trim()
        if (hint.isNotEmpty()) "[$hint]" else "[...]"
    }

    fun revealed(text: String): String =
        DELETION.replace(text) { it.groupValues[2].substringBefore("::").trim() }

    /** Every deletion with a non-blank answer, in order; empty when there is none. */
    fun deletions(text: String): List<Deletion> =
        DELETION.findAll(text).mapNotNull { match ->
            val body = match.groupValues[2]
            val answer = body.substringBefore("::").trim()
            val hint = body.substringAfter("::", missingDelimiterValue = "").trim().ifEmpty { null }
            // Blank-answer deletions are dropped here but still masked by masked().
            if (answer.isBlank()) {
                null
            } else {
                Deletion(match.groupValues[1].toInt(), answer, hint)
            }
        }.toList()

    /**
     * Counts only deletions with a non-blank answer.
     */
    fun hasDeletion(text: String): Boolean = deletions(text).isNotEmpty()
}

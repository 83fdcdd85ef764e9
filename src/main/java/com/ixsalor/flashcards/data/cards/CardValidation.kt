/*
 * Checks a card draft against the built-in types. An unknown type yields only UnsupportedType.
 * Otherwise each blank required field adds a MissingField, and a cloze text that has no usable
 * deletion adds MissingClozeDeletion.
 */
package com.ixsalor.flashcards.data.cards

object CardValidation {

    /** Everything that can be wrong with a card's draft. */
    sealed interface Problem {
        data object UnsupportedType : Problem
        data class MissingField(val field: String) : Problem
        data object MissingClozeDeletion : Problem
    }

    fun validate(type: String, fields: Map<String, String>): List<Problem> {
        // Return early here: requiredFields gives an empty list for an unknown type, so without
        // this check the draft would report no problems.
        if (!CardTypes.isSupported(type)) return listOf(Problem.UnsupportedType)

        val problems: MutableList<Problem> = CardTypes.requiredFields(type).mapNotNull { field ->
            if (fields[field].isNullOrBlank()) Problem.MissingField(field) else null
        }.toMutableList()

        // A non-blank cloze text must hold at least one deletion.
        if (type == CardTypes.CLOZE &&
            fields["text"]?.isNotBlank() == true &&
            !ClozeMarkup.hasDeletion(fields["text"].orEmpty())
        ) {
            // A blank text already reports MissingField("text"), so it never also gets this
            // problem. A deletion with a blank answer, such as "{{c1:: }}", does not count.
            problems += Problem.MissingClozeDeletion
        }

        return problems
    }

    fun isValid(type: String, fields: Map<String, String>) = validate(type, fields).isEmpty()
}

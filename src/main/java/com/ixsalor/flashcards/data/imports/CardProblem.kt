package com.ixsalor.flashcards.data.imports

/** Why one entry of an importable payload failed validation. */
sealed interface CardProblem {
    /**
     * Payload-free problems are data objects: one instance each, compared and printed by name.
     */
    data object NotAnObject : CardProblem
    data object MissingType : CardProblem

    /** The card's `type` is not a known card type. */
    data class UnknownType(val type: String) : CardProblem
    data object MissingFields : CardProblem
    /**
     * Unlike MissingFields, names the single absent field.
     */
    data class MissingField(val field: String) : CardProblem
    data class NotAString(val field: String) : CardProblem

    /** A cloze card without a cloze deletion. */
    data object MissingClozeDeletion : CardProblem
}

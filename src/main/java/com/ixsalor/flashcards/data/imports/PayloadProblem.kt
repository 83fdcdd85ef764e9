package com.ixsalor.flashcards.data.imports

/** A deck-level problem that rejects the whole payload. */
sealed interface PayloadProblem {
    data object Empty : PayloadProblem
    data object Malformed : PayloadProblem
    data object NotAnObject : PayloadProblem
    data object MissingVersion : PayloadProblem
    /**
     * Keeps the version text exactly as found so the rejection can report what the payload
     * declared.
     */
    data class UnsupportedVersion(val found: String) : PayloadProblem
    data object MissingDeckName : PayloadProblem

    /** The deck language isn't a usable BCP-47 tag. */
    data class InvalidDeckLanguage(val value: String) : PayloadProblem
    data object MissingCards : PayloadProblem
}

package com.ixsalor.flashcards.data.imports

/**
 * Result of committing an [ImportPlan]. [deckCreated] tells whether a new deck
 * was created.
 */
data class ImportOutcome(
    val deckId: String,
    val deckCreated: Boolean,
    val created: Int,
    val skipped: Int,
    val failed: Int
)

package com.ixsalor.flashcards.data.imports

import com.ixsalor.flashcards.data.cards.CardTypes

/** What committing a plan would do. */
data class ImportPlan(
    val deck: ParsedDeck,
    /** Set ⇒ cards merge into this existing deck; null ⇒ a new deck is created. */
    val existingDeckId: String?,
    /** Target language. */
    val language: String,
    /** Translation language. */
    val translationLanguage: String,
    /** Cards ready to insert. */
    val creatable: List<ParsedCard>,
    /** Number of cards dropped as duplicates. */
    val duplicates: Int,
    val rejected: List<RejectedCard>,
) {
    /**
     * Duplicates are excluded here and reported only through duplicates.
     */
    val createdCount: Int get() = creatable.size
    val failedCount: Int get() = rejected.size
    /**
     * Derived only from existingDeckId; null means committing creates a deck.
     */
    val deckWillBeCreated: Boolean get() = existingDeckId == null
    /**
     * True even when duplicates or rejected cards exist, since only creatable cards count.
     */
    val isEmpty: Boolean get() = creatable.isEmpty()

    /** Creatable cards grouped by type, in CardTypes.ALL order. */
    val countsByType: List<Pair<String, Int>>
        get() = creatable.groupingBy { it.type }
            .eachCount()
            .toList()
            .sortedBy { CardTypes.ALL.indexOf(it.first) }
}

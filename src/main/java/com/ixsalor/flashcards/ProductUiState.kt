/*
 * Holds one immutable snapshot of the flashcards screen: account and role, deck and card lists,
 * review progress, search and tag filters, loading and sync flags, a pending message and interval
 * previews.
 */
package com.ixsalor.flashcards

import com.ixsalor.flashcards.api.CardDto
import com.ixsalor.flashcards.api.DeckDto

/**
 * Every field has a default, so ProductUiState() is a valid empty state, and copy changes single
 * fields.
 */
data class ProductUiState(
    val accountId: String = "",
    val role: String = "",
    val decks: List<DeckDto> = emptyList(),
    val selectedDeck: DeckDto? = null,
    val cards: List<CardDto> = emptyList(),
    val reviewQueue: List<CardDto> = emptyList(),
    val reviewIndex: Int = 0,
    val searchQuery: String = "",
    val searchResults: List<CardDto> = emptyList(),
    val availableTags: List<String> = emptyList(),
    val selectedTags: Set<String> = emptySet(),
    val deckLanguageFilter: Set<String> = emptySet(),
    val algorithm: String = "",
    val decksLoading: Boolean = false,
    val cardsLoading: Boolean = false,
    val reviewLoading: Boolean = false,
    val syncPending: Boolean = false,
    val offline: Boolean = false,
    val message: ProductMessage? = null,
    val failedSyncCount: Int = 0,
    val previewCardId: String = "",
    val previewIntervals: Map<Int, Double> = emptyMap(),
) {
    /**
     * Exact, case-sensitive match, so "Admin" or the empty default role yields false.
     */
    val isAdmin: Boolean get() = role == "admin"
}

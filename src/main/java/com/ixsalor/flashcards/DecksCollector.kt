/*
 * Receives deck lists, stores them in view-model state, prunes the language filter and clears the
 * decks loading flag.
 */
package com.ixsalor.flashcards

import com.ixsalor.flashcards.api.DeckDto

import kotlinx.coroutines.flow.FlowCollector

internal class DecksCollector(private val viewModel: ProductViewModel) : FlowCollector<List<DeckDto>> {
    override suspend fun emit(value: List<DeckDto>) {
        // Blank or null deck languages are skipped, so decks with languages en, blank and en give
        // the set {en}.
        val languages = value.mapNotNull { it.language?.takeIf(String::isNotBlank) }.toSet()
        // Drop filter entries whose language no longer occurs in any deck
        viewModel.mutableState.value = viewModel.mutableState.value.copy(
            decks = value,
            deckLanguageFilter = viewModel.mutableState.value.deckLanguageFilter.filterTo(mutableSetOf()) { it in languages },
            decksLoading = false,
        )
    }
}

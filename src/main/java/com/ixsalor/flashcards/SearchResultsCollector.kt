/*
 * Copies each emitted card list into searchResults of the view-model state, replacing the prior
 * results; no other field changes.
 */
package com.ixsalor.flashcards

import com.ixsalor.flashcards.api.CardDto

import kotlinx.coroutines.flow.FlowCollector

internal class SearchResultsCollector(private val viewModel: ProductViewModel) : FlowCollector<List<CardDto>> {
    override suspend fun emit(value: List<CardDto>) {
        viewModel.mutableState.value = viewModel.mutableState.value.copy(searchResults = value)
    }
}

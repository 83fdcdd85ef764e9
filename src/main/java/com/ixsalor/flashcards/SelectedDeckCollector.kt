/*
 * Stores each emitted card list as the view-model state's cards, replacing the earlier list and
 * ending the cards loading state.
 */
package com.ixsalor.flashcards

import com.ixsalor.flashcards.api.CardDto

import kotlinx.coroutines.flow.FlowCollector

internal class SelectedDeckCollector(private val viewModel: ProductViewModel) : FlowCollector<List<CardDto>> {
    override suspend fun emit(value: List<CardDto>) {
        // Any emission, even an empty list, clears cardsLoading.
        viewModel.mutableState.value = viewModel.mutableState.value.copy(cards = value, cardsLoading = false)
    }
}

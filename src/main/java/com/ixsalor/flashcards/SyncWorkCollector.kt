package com.ixsalor.flashcards

import kotlinx.coroutines.flow.FlowCollector

internal class SyncWorkCollector(private val viewModel: ProductViewModel) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        // Each emission replaces the previous synchronizing flag.
        viewModel.mutableState.value = viewModel.mutableState.value.copy(synchronizing = value)
    }
}

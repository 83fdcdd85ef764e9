/*
 * Feeds a Boolean flow into the view-model state's syncPending field, with one state copy per
 * emission and other fields kept.
 */
package com.ixsalor.flashcards

import kotlinx.coroutines.flow.FlowCollector

internal class SyncWorkCollector(private val viewModel: ProductViewModel) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        // Each emission replaces the previous syncPending flag.
        viewModel.mutableState.value = viewModel.mutableState.value.copy(syncPending = value)
    }
}

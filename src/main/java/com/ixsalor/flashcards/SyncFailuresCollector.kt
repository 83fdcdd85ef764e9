/*
 * Mirrors each emitted count into the view-model state's failedSyncCount, overwriting the previous
 * value, zero included.
 */
package com.ixsalor.flashcards

import kotlinx.coroutines.flow.FlowCollector

internal class SyncFailuresCollector(private val viewModel: ProductViewModel) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        viewModel.mutableState.value = viewModel.mutableState.value.copy(failedSyncCount = value)
    }
}

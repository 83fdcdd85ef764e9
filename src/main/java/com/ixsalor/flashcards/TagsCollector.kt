/*
 * Takes each tag list as availableTags, keeps only the selected tags still available, and restarts
 * the search if any were dropped.
 */
package com.ixsalor.flashcards

import kotlinx.coroutines.flow.FlowCollector

internal class TagsCollector(private val viewModel: ProductViewModel) : FlowCollector<List<String>> {
    override suspend fun emit(value: List<String>) {
        val selected = viewModel.mutableState.value.selectedTags.filterTo(mutableSetOf()) { it in value }
        // Filtering can only remove entries, so a size change means a selected tag disappeared.
        val changed = selected.size != viewModel.mutableState.value.selectedTags.size
        viewModel.mutableState.value = viewModel.mutableState.value.copy(availableTags = value, selectedTags = selected)
        if (changed) viewModel.restartSearch()
    }
}

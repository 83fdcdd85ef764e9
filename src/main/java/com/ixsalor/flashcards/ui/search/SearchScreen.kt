/*
 * Searches cards across all decks, using a text query and a set of tag filters. The text field,
 * tag chips and clear buttons send their changes to ProductViewModel. That view model updates
 * searchQuery, selectedTags and searchResults, and those three values choose between a prompt, a
 * no-results message and the results list. Tapping a result only sets a local editorCard. While
 * editorCard is non-null, CardEditorDialog is shown for that card, and dismissing the dialog sets
 * it back to null.
 */
package com.ixsalor.flashcards.ui.search

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.rounded.Clear
import androidx.compose.material3.FilterChip
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ixsalor.flashcards.ProductUiState
import com.ixsalor.flashcards.ProductViewModel
import com.ixsalor.flashcards.R
import com.ixsalor.flashcards.api.CardDto
import com.ixsalor.flashcards.ui.cards.CardEditorDialog
import com.ixsalor.flashcards.ui.cards.CardListRow

/**
 * Search over every deck's cards by text and tags. ProductApp hides its bars meanwhile, so this
 * draws its own header, whose back button calls [onClose]. A tapped result opens in the editor.
 */
@Composable
fun SearchContent(state: ProductUiState, viewModel: ProductViewModel, onClose: () -> Unit) {
    // Null means no editor is open. It is kept with remember, so it is local to this composable
    // and lost if the composable leaves composition.
    var editorCard by remember { mutableStateOf<CardDto?>(null) }
    val results = state.searchResults

    Column(Modifier.fillMaxSize()) {
        Row(Modifier.padding(4.dp), verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onClose) {
                Icon(Icons.AutoMirrored.Rounded.ArrowBack, stringResource(R.string.back_action))
            }
            // The field is controlled. Each keystroke goes through viewModel.search, and the field
            // shows whatever state.searchQuery holds after that.
            TextField(
                value = state.searchQuery,
                onValueChange = viewModel::search,
                modifier = Modifier.weight(1f),
                placeholder = { Text(stringResource(R.string.search_hint)) },
                trailingIcon = if (state.searchQuery.isNotEmpty()) {
                    {
                        // Clears the text only; selected tags stay.
                        IconButton(onClick = { viewModel.search("") }) {
                            Icon(Icons.Rounded.Clear, stringResource(R.string.clear_search))
                        }
                    }
                } else {
                    // With an empty query there is no trailing icon, so the clear button shows
                    // only when there is text to clear.
                    null
                },
                singleLine = true,
            )
        }
        // The chip row is hidden when no tags exist.
        if (state.availableTags.isNotEmpty()) {
            TagFilterRow(state.availableTags, state.selectedTags, viewModel::toggleTag)
        }
        if (state.selectedTags.isNotEmpty()) {
            // Shown only while at least one tag is selected. It clears every tag at once, and the
            // query text stays.
            TextButton(onClick = viewModel::clearTagFilter, modifier = Modifier.padding(horizontal = 8.dp)) {
                Text(stringResource(R.string.search_clear_filters))
            }
        }
        // The view model searches only with a query or a tag, so without either nothing is listed.
        when {
            // isBlank means a query of only spaces, with no tags, still shows the prompt and not
            // "no results".
            state.searchQuery.isBlank() && state.selectedTags.isEmpty() -> SearchMessage(stringResource(R.string.search_prompt))
            results.isEmpty() -> SearchMessage(stringResource(R.string.search_no_results))
            else -> {
                // The count is passed twice. The first chooses the plural form, and the second
                // fills the number into the text; for example, 1 result uses the singular form.
                SearchMessage(pluralStringResource(R.plurals.search_results_count, results.size, results.size))
                LazyColumn {
                    // Keying by card id keeps each row's identity stable when the results change.
                    items(results, key = { it.id }) { card ->
                        CardListRow(card, onClick = { editorCard = card })
                        HorizontalDivider(color = MaterialTheme.colorScheme.outlineVariant)
                    }
                }
            }
        }
    }

    // The dialog is drawn outside the Column. Its deck is null if the card's deck is not loaded.
    // onSave keeps the original card and its deck id, so editing never moves a card to another
    // deck.
    editorCard?.let { card ->
        CardEditorDialog(
            deck = state.decks.find { it.id == card.deck_id },
            card = card,
            onDismiss = { editorCard = null },
            onSave = { type, fields, tags -> viewModel.saveCard(card, card.deck_id, type, fields, tags) },
        )
    }
}

/** Filter chips for the tags; a chip's check shows while its tag is selected. */
@Composable
private fun TagFilterRow(tags: List<String>, selected: Set<String>, onToggle: (String) -> Unit) {
    // Chips scroll sideways, so any number of tags fits on a single row.
    LazyRow(contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp)) {
        // Each tag is its own key, so the list must not contain the same tag twice; lazy lists
        // reject duplicate keys.
        items(tags, key = { it }) { tag ->
            val isSelected = tag in selected
            FilterChip(
                selected = isSelected,
                onClick = { onToggle(tag) },
                label = { Text(tag) },
                modifier = Modifier.padding(end = 8.dp),
                leadingIcon = if (isSelected) {
                    { Icon(Icons.Default.Check, contentDescription = null) }
                } else {
                    null
                },
            )
        }
    }
}

/**
 * Shared style for the prompt, no-results and count lines.
 */
@Composable
private fun SearchMessage(text: String) {
    Text(
        text,
        Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.bodyMedium,
    )
}

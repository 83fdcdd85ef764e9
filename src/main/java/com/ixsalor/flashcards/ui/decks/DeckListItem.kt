/*
 * Renders one deck as a selectable list row followed by a divider. The headline slot shows the
 * deck, an optional supporting slot shows its description and language summary, and the trailing
 * slot hosts the delete control, which shares the caller's deckPendingDeleteId state. Clicking the
 * row passes the deck to the view model's selectDeck. Highlighting follows the selectedDeckId the
 * caller supplies, so selection state lives outside this composable.
 */
package com.ixsalor.flashcards.ui.decks

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.selection.selectable
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.ListItem
import androidx.compose.material3.ListItemDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role

import com.ixsalor.flashcards.ProductViewModel
import com.ixsalor.flashcards.api.DeckDto

@Composable
fun DeckListItem(
    viewModel: ProductViewModel,
    deck: DeckDto,
    selectedDeckId: String?,
    deckPendingDeleteId: MutableState<String?>,
) {
    // Blank descriptions are treated as missing.
    val description = deck.description?.takeIf { it.isNotBlank() }
    val summary = deckLanguageSummary(deck.language, deck.translation_language)
    val isSelected = deck.id == selectedDeckId
    // Passing null instead of an empty lambda lets ListItem drop the supporting line entirely; for
    // example, a deck whose description is "  " and whose summary is null gets a single-line row.
    val supportingContent: (@Composable () -> Unit)? =
        if (description != null || summary != null) {
            {
                DeckDetailsContent(description, summary)
            }
        } else {
            null
        }
    // Selected rows switch to the secondary container palette for background and text, while other
    // rows keep the default ListItem colors.
    val colors =
        if (isSelected) {
            ListItemDefaults.colors(
                containerColor = MaterialTheme.colorScheme.secondaryContainer,
                headlineColor = MaterialTheme.colorScheme.onSecondaryContainer,
                supportingColor = MaterialTheme.colorScheme.onSecondaryContainer,
            )
        } else {
            ListItemDefaults.colors()
        }
    // While no deck is selected the rows are announced as plain buttons, and once one is selected
    // every row is announced as a tab.
    val role = if (selectedDeckId == null) Role.Button else Role.Tab

    ListItem(
        headlineContent = {
            DeckNameContent(deck)
        },
        modifier = Modifier.selectable(
            selected = isSelected,
            role = role,
            onClick = { viewModel.selectDeck(deck) },
        ),
        supportingContent = supportingContent,
        trailingContent = { DeckDeleteButtonSlot(deckPendingDeleteId, deck) },
        colors = colors,
    )
    HorizontalDivider(
        color = MaterialTheme.colorScheme.outlineVariant,
    )
}

/**
 * Stacks the description above the summary and skips whichever one is null.
 */
@Composable
private fun DeckListItemSummary(description: String?, summary: String?) {
    Column {
        if (description != null) {
            Text(text = description)
        }
        if (summary != null) {
            Text(text = summary)
        }
    }
}

/**
 * Shows only the deck name as plain text.
 */
@Composable
private fun DeckListItemTitle(deck: DeckDto) {
    Text(text = deck.name)
}

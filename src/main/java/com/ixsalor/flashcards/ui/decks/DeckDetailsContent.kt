/*
 * Renders a deck's optional description and language summary stacked in a column, each cut short
 * with an ellipsis.
 */
package com.ixsalor.flashcards.ui.decks

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.style.TextOverflow

@Composable
internal fun DeckDetailsContent(
    description: String?,
    languageSummary: String?,
) {
    Column {
        // A null description emits no Text at all, so the column holds only the summary line.
        description?.let {
            DeckDescriptionText(it)
        }
        // The summary is capped at one line in the muted onSurfaceVariant colour, while the
        // description may take two lines.
        languageSummary?.let {
            Text(
                text = it,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.labelMedium,
            )
        }
    }
}

@Composable
private fun DeckDescriptionText(text: String) {
    Text(
        text = text,
        overflow = TextOverflow.Ellipsis,
        maxLines = 2,
    )
}

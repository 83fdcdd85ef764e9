/*
 * Renders one card as a Material list row: a title from CardFaces, an optional subtitle, and a
 * single meta line that joins the card type label with its non-blank tags, plus an optional delete
 * button.
 */
package com.ixsalor.flashcards.ui.cards

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import com.ixsalor.flashcards.R
import com.ixsalor.flashcards.api.CardDto
import com.ixsalor.flashcards.data.cards.CardFaces

/** One card as a list row; tapping it calls [onClick], the optional trailing button calls [onDelete]. */
@Composable
internal fun CardListRow(
    card: CardDto,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    onDelete: (() -> Unit)? = null,
) {
    val subtitle = CardFaces.listSubtitle(card.card_type, card.fields)
    // Null tags count as none and blank tags are dropped, so ["a", " "] shows only "a".
    val tags = (card.tags ?: emptyList()).filter { !it.isBlank() }
    val typeLabel = cardTypeLabel(card.card_type)
    // The spoken text for tags is built only when there are tags; null leaves the meta line with
    // its default semantics.
    val tagsDescription = if (tags.isEmpty()) null else {
        stringResource(R.string.card_tags, tags.joinToString(", "))
    }
    // Without onDelete the trailing slot is null, so ListItem gets no trailing content.
    val trailing: (@Composable () -> Unit)? = if (onDelete != null) {
        {
            IconButton(onClick = onDelete) {
                Icon(Icons.Default.Delete, contentDescription = stringResource(R.string.delete_card))
            }
        }
    } else {
        null
    }
    // The click handler is chained onto the caller's modifier, so any modifiers passed in are kept
    // and onClick is applied after them.
    ListItem(
        headlineContent = {
            Text(
                CardFaces.listTitle(card.card_type, card.fields),
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            )
        },
        modifier = modifier.clickable(onClick = onClick),
        supportingContent = {
            Column {
                if (subtitle != null) {
                    Text(subtitle, maxLines = 2, overflow = TextOverflow.Ellipsis)
                }
                // For example, label L with tags a and b gives "L · a · b"; with no tags only the
                // label shows.
                val meta = if (tags.isEmpty()) typeLabel else typeLabel + " · " + tags.joinToString(" · ")
                Text(
                    meta,
                    modifier = if (tagsDescription != null) {
                        Modifier.semantics { contentDescription = "$typeLabel. $tagsDescription" }
                    } else {
                        Modifier
                    },
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    style = MaterialTheme.typography.labelMedium,
                )
            }
        },
        trailingContent = trailing,
    )
}

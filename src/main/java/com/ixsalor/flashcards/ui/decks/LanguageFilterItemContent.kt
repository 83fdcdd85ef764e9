/*
 * Turns one entry of a language list into a chip whose selected look comes from the caller's set.
 * The chip never changes selection itself; it only passes the language value to onToggle.
 */
package com.ixsalor.flashcards.ui.decks

import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// Filter chip for the language at [index]; clicking it toggles that language.
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun LanguageFilterItemContent(
    items: List<String>,
    index: Int,
    selected: Set<String>,
    onToggle: (String) -> Unit,
) {
    // index must lie within items, otherwise this throws IndexOutOfBoundsException.
    val language = items[index]
    val isSelected = language in selected
    // When languageName yields an empty string, the chip falls back to showing the raw language
    // value.
    val displayName = languageName(language)
        .ifEmpty { language }
    FilterChip(
        selected = isSelected,
        onClick = LanguageToggleAction(onToggle, language),
        label = {
            LanguageChipLabel(
                name = displayName,
            )
        },
        modifier = Modifier
            .padding(end = 8.dp),
        leadingIcon = if (isSelected) {
            { Icon(Icons.Default.Check, contentDescription = null) }
        } else {
            // Null leaves out the leading icon, so unselected chips show only the label.
            null
        },
    )
}

/*
 * Renders a language filter chip's text on one line, ellipsizing names too long for the chip.
 */
package com.ixsalor.flashcards.ui.decks

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.style.TextOverflow

@Composable
internal fun LanguageChipLabel(
    name: String,
) {
    Text(
        text = name,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
    )
}

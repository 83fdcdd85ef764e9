/*
 * Draws a single-choice segmented button row from value and label pairs. It marks each entry whose
 * value equals selected and reports taps through onSelect; the caller owns and updates the
 * selection.
 */
package com.ixsalor.flashcards.ui.common

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SegmentedButton
import androidx.compose.material3.SegmentedButtonDefaults
import androidx.compose.material3.SingleChoiceSegmentedButtonRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Selection is decided by equals on value, so values should be distinct for at most one segment to
 * appear selected.
 */
data class Choice<T>(val value: T, val label: String)

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun <T> SingleChoiceSegmented(
    choices: List<Choice<T>>,
    selected: T,
    onSelect: (T) -> Unit,
    modifier: Modifier = Modifier,
) {
    SingleChoiceSegmentedButtonRow(modifier.fillMaxWidth()) {
        // itemShape uses the index and the count to round only the outer corners of the first and
        // last segments; labels are cut to one line.
        choices.forEachIndexed { index, choice ->
            SegmentedButton(
                selected = choice.value == selected,
                onClick = { onSelect(choice.value) },
                shape = SegmentedButtonDefaults.itemShape(index, choices.size),
            ) {
                Text(choice.label, maxLines = 1)
            }
        }
    }
}

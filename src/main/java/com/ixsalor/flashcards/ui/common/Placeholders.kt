/*
 * Draws grey bars that stand in for list rows while data loads. PlaceholderBar is a rounded
 * surface sized by a width fraction and a height. ListRowPlaceholders stacks count rows of one or
 * two bars and replaces all their semantics with a single loading description, so screen readers
 * hear one label instead of a run of empty surfaces.
 */
package com.ixsalor.flashcards.ui.common

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.ixsalor.flashcards.R

@Composable
fun PlaceholderBar(widthFraction: Float, height: Dp, modifier: Modifier = Modifier) {
    // The content is empty: the Surface is used only for its shape and fill colour.
    Surface(
        modifier = modifier.fillMaxWidth(widthFraction).height(height),
        shape = MaterialTheme.shapes.medium,
        color = MaterialTheme.colorScheme.surfaceContainerHigh,
    ) {}
}

@Composable
fun ListRowPlaceholders(modifier: Modifier = Modifier, count: Int, twoLine: Boolean) {
    // Read here: stringResource is composable and cannot be called inside the semantics lambda.
    val loading = stringResource(R.string.loading)
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(16.dp)
            .clearAndSetSemantics { contentDescription = loading },
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        // A count of zero or less draws no rows, but the padded column and its loading description
        // remain.
        repeat(count) {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                PlaceholderBar(0.6f, 16.dp)
                // The second bar is narrower and shorter than the first, like a subtitle under a
                // title.
                if (twoLine) PlaceholderBar(0.4f, 12.dp)
            }
        }
    }
}

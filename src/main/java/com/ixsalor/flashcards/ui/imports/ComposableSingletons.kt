/*
 * Holds prebuilt composable lambdas for the JSON import dialog's slots: a close icon, two
 * icon-plus-label button bodies, three text-field captions, and back and finish button labels.
 * Because each lambda is a val in a single object, it is created once, and callers receive the
 * same instance on every recomposition.
 */
package com.ixsalor.flashcards.ui.imports

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ContentCopy
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.ixsalor.flashcards.R

/**
 * Composable lambdas used by the JSON import dialog.
 */
internal object ComposableSingletons {

    /**
     * Icon-only content that takes its accessibility description from the close string.
     */
    internal val lambda1: @Composable () -> Unit = {
        Icon(
            imageVector = a.a_2.B(),
            contentDescription = stringResource(R.string.close),
        )
    }

    /**
     * Fills a button's row with an 18 dp icon, a 6 dp gap and the copy prompt; the icon has no
     * description because the text names the action.
     */
    internal val lambda2: @Composable RowScope.() -> Unit = {
        Icon(
            imageVector = Icons.Rounded.ContentCopy,
            contentDescription = null,
            modifier = Modifier.size(18.dp),
        )
        Spacer(modifier = Modifier.width(6.dp))
        Text(text = stringResource(R.string.import_json_copy_prompt))
    }

    /**
     * Same layout as lambda2, for the paste action.
     */
    internal val lambda3: @Composable RowScope.() -> Unit = {
        Icon(
            imageVector = a.a_2.L(),
            contentDescription = null,
            modifier = Modifier.size(18.dp),
        )
        Spacer(modifier = Modifier.width(6.dp))
        Text(text = stringResource(R.string.import_json_paste))
    }

    /**
     * Label slot for the JSON text field.
     */
    internal val lambda4: @Composable () -> Unit = {
        Text(text = stringResource(R.string.import_json_field))
    }

    /**
     * Placeholder shown while the field is empty.
     */
    internal val lambda5: @Composable () -> Unit = {
        Text(text = stringResource(R.string.import_json_placeholder))
    }

    /**
     * Hint text shown with the field.
     */
    internal val lambda6: @Composable () -> Unit = {
        Text(text = stringResource(R.string.import_json_field_hint))
    }

    /**
     * Label for the back button.
     */
    internal val lambda7: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(R.string.back_action))
    }

    /**
     * Label for the finish button.
     */
    internal val lambda8: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(R.string.import_json_finish))
    }
}

/*
 * Supplies 24 fixed pieces of composable UI as vals of one object, so each lambda is built once
 * when the object initializes and every read returns that same instance. Most render a single
 * localized string through stringResource, which resolves during composition, so the text follows
 * configuration changes without new lambdas. The receiver type of each val decides where it fits:
 * plain lambdas suit label or title slots, RowScope ones suit row-shaped content such as Material3
 * button bodies, and LazyItemScope ones suit lazy list items. None read state or take parameters.
 */
package com.ixsalor.flashcards.ui.admin

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.CheckCircle
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ixsalor.flashcards.R
import icons.banIcon

// Shared composable content (labels, button bodies, empty-list items) used by the admin screen.
internal object `ComposableSingletons$AdminScreenKt` {

    val `lambda-1`: @Composable () -> Unit = {
        Text(stringResource(R.string.admin_tab_overview))
    }

    val `lambda-2`: @Composable () -> Unit = {
        Text(stringResource(R.string.admin_tab_users))
    }

    val `lambda-3`: @Composable () -> Unit = {
        Text(stringResource(R.string.admin_tab_audit))
    }

    val `lambda-4`: @Composable () -> Unit = {
        Text(stringResource(R.string.admin_search_users))
    }

    /**
     * contentDescription is null, so accessibility services skip this icon, and the tint comes
     * from the theme's error color rather than a fixed value.
     */
    val `lambda-5`: @Composable () -> Unit = {
        Icon(
            imageVector = banIcon(),
            contentDescription = null,
            tint = MaterialTheme.colorScheme.error,
        )
    }

    /**
     * The 8dp padding and onSurfaceVariant color set this empty-list message apart from real rows;
     * lambda-23 repeats the same styling for the audit list.
     */
    val `lambda-6`: @Composable LazyItemScope.() -> Unit = {
        Text(
            stringResource(R.string.admin_users_empty),
            modifier = Modifier.padding(8.dp),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
    }

    val `lambda-7`: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.load_more))
    }

    val `lambda-8`: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.close))
    }

    /**
     * The Spacer has no content of its own, so padding(2.dp) on all sides gives it a 4dp width,
     * which becomes the gap between the 18dp icon and the label; lambda-10 repeats this layout
     * with banIcon.
     */
    val `lambda-9`: @Composable RowScope.() -> Unit = {
        Icon(Icons.Rounded.CheckCircle, contentDescription = null, modifier = Modifier.size(18.dp))
        Spacer(Modifier.padding(2.dp))
        Text(stringResource(R.string.admin_unban_user))
    }

    val `lambda-10`: @Composable RowScope.() -> Unit = {
        Icon(banIcon(), contentDescription = null, modifier = Modifier.size(18.dp))
        Spacer(Modifier.padding(2.dp))
        Text(stringResource(R.string.admin_ban_user))
    }

    val `lambda-11`: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.admin_change_role))
    }

    /**
     * Only the text carries the error color here, since this body has no icon.
     */
    val `lambda-12`: @Composable RowScope.() -> Unit = {
        Text(
            stringResource(R.string.admin_delete_user),
            color = MaterialTheme.colorScheme.error,
        )
    }

    val `lambda-13`: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.admin_ban_confirm))
    }

    val `lambda-14`: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.cancel))
    }

    val `lambda-15`: @Composable () -> Unit = {
        Text(stringResource(R.string.admin_ban_user))
    }

    val `lambda-16`: @Composable () -> Unit = {
        Text(stringResource(R.string.admin_ban_reason))
    }

    val `lambda-17`: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.save))
    }

    val `lambda-18`: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.cancel))
    }

    val `lambda-19`: @Composable () -> Unit = {
        Text(stringResource(R.string.admin_change_role))
    }

    val `lambda-20`: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.delete))
    }

    val `lambda-21`: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.cancel))
    }

    val `lambda-22`: @Composable () -> Unit = {
        Text(stringResource(R.string.admin_delete_user))
    }

    val `lambda-23`: @Composable LazyItemScope.() -> Unit = {
        Text(
            stringResource(R.string.admin_audit_empty),
            modifier = Modifier.padding(8.dp),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
    }

    /**
     * The text matches lambda-7, but this separate val is the one placed in the audit list's slot.
     */
    val `lambda-24`: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.load_more))
    }
}

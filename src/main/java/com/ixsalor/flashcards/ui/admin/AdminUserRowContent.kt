/*
 * Draws one user row by its list index: the email as headline, the role and status line below it,
 * a trailing marker for banned users and a divider underneath. Clicking the row opens that user
 * through the view model.
 */
package com.ixsalor.flashcards.ui.admin

import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Divider
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.ixsalor.flashcards.api.UserDto

internal class AdminUserRowContent(
    private val items: List<UserDto>,
    private val viewModel: AdminViewModel,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index comes from the lazy list and must lie within items, since get throws
        // otherwise.
        val user = items.get(index)
        ListItem(
            headlineContent = { UserEmailText(user)() },
            modifier = Modifier.clickable(onClick = AdminUserOpenAction(viewModel, user)),
            supportingContent = { UserStatusText(user)() },
            trailingContent = if (user.banned) `ComposableSingletons$AdminScreenKt`.`lambda-5` else null,
        )
        Divider(color = MaterialTheme.colorScheme.background)
    }
}

/*
 * Confirm button of the ban dialog: it passes the user and the trimmed reason to the view model's
 * banUser, then closes the dialog by clearing the shared flag.
 */
package com.ixsalor.flashcards.ui.admin

import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.ixsalor.flashcards.api.UserDto

internal class AdminUserBanConfirm(
    private val viewModel: AdminViewModel,
    private val user: UserDto,
    private val reason: MutableState<String>,
    private val showBanDialog: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke() {
        TextButton(
            onClick = {
                viewModel.banUser(user, reason.value.trim())
                showBanDialog.value = false
            },
            enabled = reason.value.isNotBlank(),
            content = `ComposableSingletons$AdminScreenKt`.`lambda-13`,
        )
    }
}

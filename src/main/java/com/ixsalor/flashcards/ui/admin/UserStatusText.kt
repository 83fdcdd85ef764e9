/*
 * Status line of a user row: the role label, followed by a middle dot and the localized banned
 * text when the user is banned.
 */
package com.ixsalor.flashcards.ui.admin

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ixsalor.flashcards.R
import com.ixsalor.flashcards.api.UserDto

internal class UserStatusText(
    private val user: UserDto,
) {
    @Composable
    operator fun invoke() {
        val text = if (user.banned) {
            // Only banned users get the separator and the extra string. Other users see the bare
            // role label.
            roleLabel(user.role) + " · " + stringResource(R.string.admin_user_banned)
        } else {
            roleLabel(user.role)
        }
        Text(text = text)
    }
}

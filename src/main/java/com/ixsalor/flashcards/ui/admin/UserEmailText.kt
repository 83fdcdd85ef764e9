/*
 * Shows a user's email on a single line and cuts long addresses off with an ellipsis, so the row
 * headline never wraps.
 */
package com.ixsalor.flashcards.ui.admin

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.style.TextOverflow
import com.ixsalor.flashcards.api.UserDto

internal class UserEmailText(
    private val user: UserDto,
) {
    @Composable
    operator fun invoke() {
        Text(
            text = user.email,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

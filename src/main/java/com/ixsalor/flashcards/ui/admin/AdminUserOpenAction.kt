/*
 * Click handler for a user row that forwards the clicked user to the view model's openUser.
 */
package com.ixsalor.flashcards.ui.admin

import com.ixsalor.flashcards.api.UserDto

internal class AdminUserOpenAction(
    private val viewModel: AdminViewModel,
    private val user: UserDto,
) : Function0<Unit> {
    override fun invoke() {
        viewModel.openUser(user)
    }
}

/*
 * Footer item of the user list: while usersLoading is true it shows a spinner, otherwise a button
 * that calls loadUsers(false) on the view model.
 */
package com.ixsalor.flashcards.ui.admin

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class AdminUsersLoadingItem(
    private val state: AdminUiState,
    private val viewModel: AdminViewModel,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        Box(
            modifier = Modifier.fillMaxWidth().padding(8.dp),
            contentAlignment = Alignment.Center,
        ) {
            if (state.usersLoading) {
                CircularProgressIndicator(Modifier.padding(4.dp))
            } else {
                // The button appears only when no load is in progress, so the footer offers no
                // second request while one is running.
                Button(
                    onClick = { viewModel.loadUsers(false) },
                    content = `ComposableSingletons$AdminScreenKt`.`lambda-7`,
                )
            }
        }
    }
}

package com.ixsalor.flashcards

import com.ixsalor.flashcards.api.UserDto
import com.ixsalor.flashcards.session.SessionState

import kotlinx.coroutines.flow.FlowCollector

/**
 * Tracks the signed-in account and restarts the per-account observers when it changes.
 */
internal class SessionStateCollector(private val viewModel: ProductViewModel) : FlowCollector<SessionState> {
    override suspend fun emit(value: SessionState) {
        // Only SignedIn and Offline carry a user; SignedOut blanks the account id, Restoring changes
        // nothing.
        val user: UserDto? = when (value) {
            is SessionState.SignedIn -> value.user
            is SessionState.Offline -> value.user
            else -> null
        }
        // A new account id re-applies the profile and starts the observers. The same user only
        // refreshes role, algorithm and offline.
        if (user != null && user.id != viewModel.mutableState.value.accountId) {
            viewModel.mutableState.value = viewModel.mutableState.value.copy(
                accountId = user.id,
                role = user.role,
                algorithm = user.sr_algorithm,
                offline = value is SessionState.Offline,
            )
            viewModel.applyProfileLocale(user)
            viewModel.applyProfileAppearance(user)
            viewModel.applySchedulingProfile(user, value)
            viewModel.observeDecks(user.id)
            viewModel.observeTags(user.id)
            viewModel.observeSyncFailures(user.id)
            viewModel.observeSyncWork(user.id)
            viewModel.requestSync()
        } else if (user != null) {
            viewModel.mutableState.value = viewModel.mutableState.value.copy(
                role = user.role,
                algorithm = user.sr_algorithm,
                offline = value is SessionState.Offline,
            )
            viewModel.applySchedulingProfile(user, value)
        } else if (value is SessionState.SignedOut) {
            // requestSync then has nothing to sync, and the next sign-in, even of the same account,
            // starts the observers and a sync again.
            viewModel.mutableState.value = viewModel.mutableState.value.copy(accountId = "")
        }
    }
}

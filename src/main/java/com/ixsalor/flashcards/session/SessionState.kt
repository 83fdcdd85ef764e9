package com.ixsalor.flashcards.session

import com.ixsalor.flashcards.api.UserDto

/**
 * Observable auth state.
 *
 * - [Restoring]: the session is being restored.
 * - [SignedIn]: there is a current user.
 * - [Offline]: there is a user, but the session couldn't be verified online.
 * - [SignedOut]: no session.
 */
sealed interface SessionState {
    data object Restoring : SessionState
    data class SignedIn(val user: UserDto) : SessionState
    /**
     * Offline carries a user too, so code that needs the current user must handle both Offline and
     * SignedIn.
     */
    data class Offline(val user: UserDto) : SessionState
    data object SignedOut : SessionState
}

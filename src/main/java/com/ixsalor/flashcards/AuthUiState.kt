/*
 * Immutable authentication UI snapshot; defaults mean the session is still restoring, with nothing
 * sent, loading or failed.
 */
package com.ixsalor.flashcards

import com.ixsalor.flashcards.session.SessionState

data class AuthUiState(
    val session: SessionState = SessionState.Restoring,
    val email: String = "",
    val codeSent: Boolean = false,
    val loading: Boolean = false,
    val error: AuthError? = null,
    val logoutConfirmation: LogoutConfirmation? = null,
)

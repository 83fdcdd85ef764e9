package com.ixsalor.flashcards.session

/**
 * Attempts to refresh the session using the given refresh token.
 */
interface TokenRefresher {
    /**
     * Not a suspend function, so the caller waits until the refresh attempt finishes.
     */
    fun refresh(refreshToken: String): RefreshOutcome
}

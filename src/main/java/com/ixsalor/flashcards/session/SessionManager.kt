/*
 * Holds the signed-in session and publishes it as a SessionState flow. The refresh token lives in
 * the store, while the access token and its expiry live only in memory. Installing, clearing and
 * refreshing all run under one lock, so concurrent 401 handlers reuse one refresh result. Success
 * installs new tokens, rejection signs out, and a retryable failure changes nothing.
 */
package com.ixsalor.flashcards.session

import com.ixsalor.flashcards.api.AuthTokensDto
import com.ixsalor.flashcards.api.UserDto
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

class SessionManager(
    private val refreshTokenStore: RefreshTokenStore,
    private val tokenRefresher: TokenRefresher,
    private val nowMillis: () -> Long = System::currentTimeMillis,
) {
    private val refreshLock = ReentrantLock()
    private val mutableState = MutableStateFlow<SessionState>(SessionState.SignedOut)

    val state: StateFlow<SessionState> = mutableState.asStateFlow()

    @Volatile
    private var accessToken: String? = null

    @Volatile
    private var accessTokenExpiresAtMillis: Long = 0L

    fun currentRefreshToken(): String? = refreshTokenStore.read()

    fun currentAccessToken(): String? = accessToken

    fun hasRefreshToken(): Boolean = refreshTokenStore.read() != null

    fun beginRestore() {
        mutableState.value = SessionState.Restoring
    }

    fun install(tokens: AuthTokensDto) {
        refreshLock.withLock {
            installLocked(tokens)
        }
    }

    fun clear() {
        refreshLock.withLock {
            invalidateLocked()
        }
    }

    /**
     * Keeps the user signed in locally with the cached profile while the server cannot be reached.
     *
     * No-op when there is no stored refresh token: there is then no identity to preserve.
     */
    fun markOffline(cachedUser: UserDto) {
        if (refreshTokenStore.read() != null) {
            mutableState.value = SessionState.Offline(cachedUser)
        }
    }

    fun refreshAfterUnauthorized(failedAccessToken: String?): String? = refreshLock.withLock {
        // If request A failed with T1 while request B already installed an unexpired T2, A gets T2
        // without a network call. A null failed token, as from restore, always forces a refresh.
        val candidate = accessToken
        // Another in-flight request may have already rotated the token while we waited on the lock.
        if (failedAccessToken != null && candidate != null && candidate != failedAccessToken && !isExpired()) {
            return@withLock candidate
        }

        // Without a refresh token there is nothing to exchange, so the session is signed out.
        val refreshToken = refreshTokenStore.read() ?: run {
            invalidateLocked()
            return@withLock null
        }

        when (val outcome = tokenRefresher.refresh(refreshToken)) {
            is RefreshOutcome.Success -> {
                installLocked(outcome.tokens)
                accessToken
            }
            RefreshOutcome.Rejected -> {
                invalidateLocked()
                null
            }
            // Keep the session and the refresh token; just report this attempt as failed.
            is RefreshOutcome.Retryable -> null
        }
    }

    /**
     * Refreshes on the calling thread and returns the user only on success. Otherwise the state is
     * SignedOut, or it stays Restoring after a retryable failure.
     */
    fun restore(): UserDto? {
        beginRestore()
        refreshAfterUnauthorized(null)
        return (mutableState.value as? SessionState.SignedIn)?.user
    }

    private fun installLocked(tokens: AuthTokensDto) {
        require(tokens.refresh_token.isNotBlank())
        require(tokens.access_token.isNotBlank())
        refreshTokenStore.write(tokens.refresh_token)
        accessToken = tokens.access_token
        // expires_in is taken as seconds: 3600 at now = 1,000,000 ms gives an expiry of 4,600,000
        // ms. A negative value counts as zero, so the token is expired at once.
        accessTokenExpiresAtMillis = nowMillis() + (tokens.expires_in.coerceAtLeast(0L) * 1000L)
        mutableState.value = SessionState.SignedIn(tokens.user)
    }

    private fun invalidateLocked() {
        accessToken = null
        accessTokenExpiresAtMillis = 0L
        refreshTokenStore.clear()
        mutableState.value = SessionState.SignedOut
    }

    private fun isExpired(): Boolean = nowMillis() >= accessTokenExpiresAtMillis
}

package com.ixsalor.flashcards.session

import com.ixsalor.flashcards.api.AuthTokensDto

/** Result of a single refresh-token exchange attempt. */
sealed interface RefreshOutcome {
    /** A new token pair was issued. */
    data class Success(val tokens: AuthTokensDto) : RefreshOutcome

    /** The server rejected the refresh token. The session is dead. */
    data object Rejected : RefreshOutcome

    /** Transient failure (network, or an HTTP status other than 400/401/403). Do not sign out. */
    data class Retryable(val cause: Throwable? = null) : RefreshOutcome
}

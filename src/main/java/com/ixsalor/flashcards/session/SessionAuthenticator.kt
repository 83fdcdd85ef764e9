/*
 * Lets OkHttp recover from an authentication challenge by asking the session manager for a fresh
 * access token and replaying the request once. The failed token is read from the request's Bearer
 * header so the manager can tell whether another request already rotated it.
 */
package com.ixsalor.flashcards.session

import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

class SessionAuthenticator(private val sessionManager: SessionManager) : Authenticator {
    override fun authenticate(route: Route?, response: Response): Request? {
        // Bound retries: one replay per request, then give up.
        if (response.responseCount() >= 2) return null

        val current = response.request
        val failedToken = current.header("Authorization")?.removePrefix("Bearer ")?.takeIf { it.isNotBlank() }
        val newToken = sessionManager.refreshAfterUnauthorized(failedToken) ?: return null

        return current.newBuilder()
            .header("Authorization", "Bearer $newToken")
            .build()
    }

    /**
     * Counts this response plus its prior chain, so 2 means the request was already replayed once.
     */
    private fun Response.responseCount(): Int {
        var count = 1
        var prior = priorResponse
        while (prior != null) {
            count++
            prior = prior.priorResponse
        }
        return count
    }
}

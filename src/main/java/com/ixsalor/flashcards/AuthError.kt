/*
 * Closed set of authentication failures; only Server carries data, a status code, and the other
 * cases are singletons.
 */
package com.ixsalor.flashcards

/**
 * Auth error model.
 */
sealed interface AuthError {
    data object InvalidEmail : AuthError
    data object InvalidOrExpiredCode : AuthError
    data object InvalidCodeFormat : AuthError
    data object Network : AuthError
    data class Server(val status: Int) : AuthError
    data object Unknown : AuthError
}

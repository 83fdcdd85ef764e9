/*
 * Contract for persisting the single refresh token a session holds.
 */
package com.ixsalor.flashcards.session

interface RefreshTokenStore {
    fun read(): String?
    fun write(token: String)
    fun clear()
}

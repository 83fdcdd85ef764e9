/*
 * Carries authentication tokens, their expires_in lifetime and the associated user.
 */
package com.ixsalor.flashcards.api

data class AuthTokensDto(
    val token: String,
    val access_token: String,
    val refresh_token: String,
    val expires_in: Long,
    val user: UserDto,
)

/*
 * Pairs a list of UserDto entries with a separate Long total.
 */
package com.ixsalor.flashcards.api

data class AdminUserListResponseDto(
    val users: List<UserDto>,
    val total: Long
)

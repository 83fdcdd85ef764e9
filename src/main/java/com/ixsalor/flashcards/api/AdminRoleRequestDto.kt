/*
 * Holds the single role string carried by a role request.
 */
package com.ixsalor.flashcards.api

data class AdminRoleRequestDto(val role: String)

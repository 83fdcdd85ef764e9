/*
 * Holds the single reason string carried by a ban request.
 */
package com.ixsalor.flashcards.api

data class AdminBanRequestDto(val reason: String)

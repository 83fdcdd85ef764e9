/*
 * Holds only a required email string; nothing here checks its format.
 */
package com.ixsalor.flashcards.api

data class RequestCodeRequestDto(val email: String)

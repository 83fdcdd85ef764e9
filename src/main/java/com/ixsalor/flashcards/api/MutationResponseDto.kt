/*
 * Wraps one required Boolean, ok, with no other fields or defaults.
 */
package com.ixsalor.flashcards.api

data class MutationResponseDto(
    val ok: Boolean,
)

/*
 * All three fields default to null, so none must be supplied.
 */
package com.ixsalor.flashcards.api

data class EnqueueTtsRequestDto(
    val field: String? = null,
    val locale: String? = null,
    val voice: String? = null,
)

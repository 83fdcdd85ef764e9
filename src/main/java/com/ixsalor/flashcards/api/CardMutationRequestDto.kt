/*
 * Request payload of card type and fields; tags default to empty.
 */
package com.ixsalor.flashcards.api

data class CardMutationRequestDto(
    val card_type: String,
    val fields: Map<String, String>,
    val tags: List<String> = emptyList(),
)

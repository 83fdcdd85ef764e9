/*
 * Describes a card's deck, type and named field values; tags default to empty.
 */
package com.ixsalor.flashcards.api

data class SyncCardMutationDto(
    val deck_id: String,
    val card_type: String,
    val fields: Map<String, String>,
    val tags: List<String> = emptyList(),
)

/*
 * Holds one change record from the server: the target entity, its action and version, with card,
 * deck, tombstone or review payloads that default to null.
 */
package com.ixsalor.flashcards.api

data class SyncChangeDto(
    val id: String,
    val sequence: Long,
    val entity_type: String,
    val entity_id: String,
    val action: String,
    val entity_version: Long,
    val created_at: String,
    val operation_id: String? = null,
    val card: CardDto? = null,
    val deck: DeckDto? = null,
    val tombstone: SyncTombstoneDto? = null,
    val review: ReviewResultDto? = null,
)

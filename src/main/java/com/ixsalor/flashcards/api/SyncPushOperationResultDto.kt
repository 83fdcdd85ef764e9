/*
 * Models the outcome of one pushed sync operation for a single entity.
 */
package com.ixsalor.flashcards.api

/**
 * The four trailing fields default to null, so any of them may be absent.
 */
data class SyncPushOperationResultDto(
    val operation_id: String,
    val status: String,
    val entity_type: String,
    val entity_id: String,
    val action: String,
    val base_version: Long,
    val entity_version: Long,
    val card: CardDto? = null,
    val deck: DeckDto? = null,
    val tombstone: SyncTombstoneDto? = null,
    val error: String? = null
)

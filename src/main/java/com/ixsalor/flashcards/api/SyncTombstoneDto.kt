/*
 * Marks a deleted entity with its version, the operation that caused it, and the deletion time.
 */
package com.ixsalor.flashcards.api

data class SyncTombstoneDto(
    val entity_type: String,
    val entity_id: String,
    val version: Long,
    val operation_id: String,
    val deleted_at: String
)

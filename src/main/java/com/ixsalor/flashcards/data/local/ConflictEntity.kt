package com.ixsalor.flashcards.data.local

import androidx.room.Entity

/**
 * Keyed by (accountId, operationId), so each failed operation keeps its own conflict row.
 */
@Entity(tableName = "conflicts", primaryKeys = ["accountId", "operationId"])
data class ConflictEntity(
    val accountId: String,
    val operationId: String,
    val entityType: String,
    val entityId: String,
    val localPayloadJson: String?,
    val serverPayloadJson: String?,
    val createdAt: String,
    val resolvedAt: String?,
)

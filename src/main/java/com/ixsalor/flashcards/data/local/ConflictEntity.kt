package com.ixsalor.flashcards.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Keyed by accountId alone, so each account holds at most one conflict row.
 */
@Entity(tableName = "conflicts")
data class ConflictEntity(
    @PrimaryKey val accountId: String,
    val operationId: String,
    val entityType: String,
    val entityId: String,
    val localPayloadJson: String?,
    val serverPayloadJson: String?,
    val createdAt: String,
    val resolvedAt: String?,
)

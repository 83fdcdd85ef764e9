/*
 * Records an entity deletion per account. Since version belongs to the primary key, one entity can
 * keep several tombstones, and upsertTombstone replaces only the row with the same version.
 */
package com.ixsalor.flashcards.data.local

import androidx.room.ColumnInfo
import androidx.room.Entity

@Entity(
    tableName = "sync_tombstone",
    primaryKeys = ["account_id", "entity_type", "entity_id", "version"],
)
data class TombstoneEntity(
    @ColumnInfo(name = "account_id")
    val accountId: String,
    @ColumnInfo(name = "entity_type")
    val entityType: String,
    @ColumnInfo(name = "entity_id")
    val entityId: String,
    val version: Long,
    @ColumnInfo(name = "operation_id")
    val operationId: String,
    @ColumnInfo(name = "deleted_at")
    val deletedAt: String,
)

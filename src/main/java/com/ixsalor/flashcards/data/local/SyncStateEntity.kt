/*
 * One row per account, keyed by account_id, holding its sync cursor, next client sequence,
 * in-progress flag and last success time or error; SyncDao.upsertState rewrites it whole.
 */
package com.ixsalor.flashcards.data.local

import androidx.room.ColumnInfo
import androidx.room.Entity

@Entity(
    tableName = "sync_state",
    primaryKeys = ["account_id"],
)
data class SyncStateEntity(
    @ColumnInfo(name = "account_id")
    val accountId: String,
    val cursor: String,
    @ColumnInfo(name = "next_client_sequence")
    val nextClientSequence: Long,
    val syncing: Boolean,
    @ColumnInfo(name = "last_successful_sync_at")
    val lastSuccessfulSyncAt: String?,
    @ColumnInfo(name = "last_error")
    val lastError: String?,
)

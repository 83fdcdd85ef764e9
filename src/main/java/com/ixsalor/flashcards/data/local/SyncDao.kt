/*
 * Room DAO for per-account sync bookkeeping: open and resolved conflicts, deletion tombstones and
 * one sync-state row. Every query filters by account id. The inserts use REPLACE, so writing a row
 * with an existing primary key overwrites it.
 */
package com.ixsalor.flashcards.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface SyncDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertConflict(conflict: ConflictEntity)

    /**
     * Only unresolved conflicts, oldest first. Resolved rows stay in the table.
     */
    @Query("SELECT * FROM conflicts WHERE accountId = :accountId AND resolvedAt IS NULL ORDER BY createdAt")
    fun observeConflicts(accountId: String): Flow<List<ConflictEntity>>

    /**
     * Ignores resolvedAt, so it also finds resolved conflicts; returns null when no row matches.
     */
    @Query("SELECT * FROM conflicts WHERE accountId = :accountId AND operationId = :operationId")
    suspend fun conflict(accountId: String, operationId: String): ConflictEntity?

    @Query("UPDATE conflicts SET resolvedAt = :resolvedAt WHERE accountId = :accountId AND operationId = :operationId")
    suspend fun resolveConflict(accountId: String, operationId: String, resolvedAt: String)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertTombstone(tombstone: TombstoneEntity)

    /**
     * account_id is the primary key of sync_state, so at most one row is deleted.
     */
    @Query("""
        DELETE FROM sync_state
        WHERE account_id = :accountId
    """)
    suspend fun deleteState(accountId: String)

    @Query("DELETE FROM conflicts WHERE accountId = :accountId")
    suspend fun deleteConflicts(accountId: String)

    @Query("DELETE FROM sync_tombstone WHERE account_id = :accountId")
    suspend fun deleteTombstones(accountId: String)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertState(state: SyncStateEntity)

    /**
     * Yields at most one row, or null until upsertState has written one.
     */
    @Query("SELECT * FROM sync_state WHERE account_id = :accountId")
    suspend fun state(accountId: String): SyncStateEntity?
}

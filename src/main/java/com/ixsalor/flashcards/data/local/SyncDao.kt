package com.ixsalor.flashcards.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface SyncDao {
    /**
     * REPLACE overwrites any existing row with the same primary key.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertConflict(conflict: ConflictEntity)

    /**
     * Only pending conflicts, oldest server version first. Resolved rows stay in the table.
     */
    @Query("SELECT * FROM sync_conflict WHERE account_id = :accountId AND status = 'pending' ORDER BY server_version")
    fun observeConflicts(accountId: String): Flow<List<ConflictEntity>>

    /**
     * Returns null when no conflict exists for this operation.
     */
    @Query("SELECT * FROM sync_conflict WHERE account_id = :accountId AND operation_id = :operationId")
    suspend fun conflict(accountId: String, operationId: String): ConflictEntity?

    @Query("UPDATE sync_conflict SET status = 'resolved', resolved_at = :resolvedAt WHERE account_id = :accountId AND operation_id = :operationId")
    suspend fun resolveConflict(accountId: String, operationId: String, resolvedAt: String)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertTombstone(tombstone: TombstoneEntity)

    /**
     * Note the `!=`: this keeps only the given account's row and deletes every other account's.
     */
    @Query("""
        DELETE FROM sync_state
        WHERE account_id != :accountId
    """)
    suspend fun deleteState(accountId: String)

    /**
     * Like deleteState, this keeps only the given account's conflicts.
     */
    @Query("DELETE FROM sync_conflict WHERE account_id != :accountId")
    suspend fun deleteConflicts(accountId: String)

    @Query("DELETE FROM sync_tombstone WHERE account_id != :accountId")
    suspend fun deleteTombstones(accountId: String)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertState(state: SyncStateEntity)

    @Query("SELECT * FROM sync_state WHERE account_id = :accountId")
    suspend fun state(accountId: String): SyncStateEntity?
}

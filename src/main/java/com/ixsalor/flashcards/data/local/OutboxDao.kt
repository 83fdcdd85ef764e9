package com.ixsalor.flashcards.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface OutboxDao {
    /**
     * A row with the same primary key is overwritten rather than rejected.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(operation: OutboxEntity)

    @Query(
        """
        select * from outbox
        where accountId = :accountId
          and status in ('pending', 'failed')
        order by clientSequence
        limit :limit
        """,
    )
    /**
     * Failed operations are retried together with pending ones, oldest clientSequence first.
     * Inflight rows are left out.
     */
    suspend fun pending(accountId: String, limit: Int): List<OutboxEntity>

    @Query(
        """
        select * from outbox
        where accountId = :accountId
          and entityType = :entityType
          and entityId = :entityId
          and opType = 'upsert'
          and status in ('pending', 'failed')
        limit 1
        """,
    )
    /**
     * Returns a queued upsert for the entity if one exists. Inflight upserts are not returned.
     */
    suspend fun pendingUpsert(accountId: String, entityType: String, entityId: String): OutboxEntity?

    @Query("select count(*) from outbox where accountId = :accountId and status in ('pending', 'failed', 'inflight')")
    suspend fun countUnsynced(accountId: String): Int

    @Query("select count(*) from outbox where accountId = :accountId and status = 'failed'")
    fun observeFailedCount(accountId: String): Flow<Int>

    @Query("select * from outbox where accountId = :accountId and status = 'failed' order by clientSequence")
    suspend fun failed(accountId: String): List<OutboxEntity>

    @Query("select * from outbox where accountId = :accountId and operationId = :operationId limit 1")
    suspend fun get(accountId: String, operationId: String): OutboxEntity?

    @Query(
        """
        select * from outbox
        where accountId = :accountId
          and entityType = :entityType
          and entityId = :entityId
          and opType = 'delete'
          and status in ('pending', 'failed')
        limit 1
        """,
    )
    /**
     * Mirrors pendingUpsert for delete operations, and also skips inflight rows.
     */
    suspend fun pendingDelete(accountId: String, entityType: String, entityId: String): OutboxEntity?

    @Query("select ifnull(max(clientSequence), 0) from outbox where accountId = :accountId")
    suspend fun maxClientSequence(accountId: String): Long

    /**
     * Attempts are added, not set. For example, attempts 2 with attemptIncrement 1 becomes 3.
     * Passing 0 changes only status and lastError.
     */
    @Query("update outbox set status = :status, attempts = attempts + :attemptIncrement, lastError = :lastError, updatedAt = '' where accountId = :accountId and operationId = :operationId")
    suspend fun updateStatus(accountId: String, operationId: String, status: String, attemptIncrement: Int, lastError: String?)

    /**
     * Also resets status to 'pending', so a failed operation comes back through pending().
     */
    @Query("update outbox set baseVersion = :baseVersion, updatedAt = '', status = 'pending' where accountId = :accountId and operationId = :operationId")
    suspend fun updateBaseVersion(accountId: String, operationId: String, baseVersion: Long)

    /**
     * Unlike pending(), this includes inflight rows. To read further pages, pass the last
     * clientSequence returned as afterSequence.
     */
    @Query("select * from outbox where accountId = :accountId and clientSequence > :afterSequence and status in ('pending', 'failed', 'inflight') order by clientSequence limit :limit")
    suspend fun pendingAfter(accountId: String, afterSequence: Long, limit: Int): List<OutboxEntity>

    @Query("delete from outbox where accountId = :accountId and operationId = :operationId")
    suspend fun delete(accountId: String, operationId: String)

    @Query("delete from outbox where accountId = :accountId")
    suspend fun deleteAll(accountId: String)
}

/*
 * Per-account queue of outgoing sync operations, tracked by a status string. Rows with status
 * pending or retryable are the work to send and are read in clientSequence order; conflict and
 * rejected rows are failed and are counted and listed separately, while countUnsynced counts all
 * four statuses. Status moves through updateStatus, updateBaseVersion and replace, and rows leave
 * the queue only through delete or deleteAll.
 */
package com.ixsalor.flashcards.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface OutboxDao {
    /**
     * Inserting a row whose primary key already exists replaces the old row instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(operation: OutboxEntity)

    @Query(
        """
        select * from outbox
        where accountId = :accountId
          and status in ('pending', 'retryable')
        order by clientSequence
        limit :limit
        """,
    )
    /**
     * Retryable operations are retried together with pending ones, oldest clientSequence first.
     */
    suspend fun pending(accountId: String, limit: Int): List<OutboxEntity>

    /**
     * Null means no queued upsert; conflict or rejected upserts are not treated as queued.
     */
    @Query(
        """
        select * from outbox
        where accountId = :accountId
          and entityType = :entityType
          and entityId = :entityId
          and action = 'upsert'
          and status in ('pending', 'retryable')
        limit 1
        """,
    )
    /**
     * Returns a queued (pending or retryable) upsert for the entity if one exists.
     */
    suspend fun pendingUpsert(accountId: String, entityType: String, entityId: String): OutboxEntity?

    @Query("select count(*) from outbox where accountId = :accountId and status in ('pending', 'retryable', 'conflict', 'rejected')")
    suspend fun countUnsynced(accountId: String): Int

    /**
     * Counts only the statuses that pending() will not resend, and re-emits as the outbox changes.
     */
    @Query("select count(*) from outbox where accountId = :accountId and status in ('conflict', 'rejected')")
    fun observeFailedCount(accountId: String): Flow<Int>

    /**
     * Failed rows come back in the order they were queued.
     */
    @Query("select * from outbox where accountId = :accountId and status in ('conflict', 'rejected') order by clientSequence")
    suspend fun failedOperations(accountId: String): List<OutboxEntity>

    @Query("select * from outbox where accountId = :accountId and operationId = :operationId limit 1")
    suspend fun get(accountId: String, operationId: String): OutboxEntity?

    @Query(
        """
        select * from outbox
        where accountId = :accountId
          and entityType = :entityType
          and entityId = :entityId
          and action = 'delete'
          and status in ('pending', 'retryable')
        limit 1
        """,
    )
    /**
     * Mirrors pendingUpsert for delete operations.
     */
    suspend fun pendingDelete(accountId: String, entityType: String, entityId: String): OutboxEntity?

    @Query("select ifnull(max(clientSequence), 0) from outbox where accountId = :accountId")
    suspend fun maxClientSequence(accountId: String): Long

    /**
     * Attempts grow by attemptIncrement, so passing 0 changes status without counting a try; for
     * example, 2 attempts plus an increment of 1 gives 3. lastError is always overwritten, even
     * with null.
     */
    @Query("update outbox set status = :status, attempts = attempts + :attemptIncrement, lastError = :lastError where accountId = :accountId and operationId = :operationId")
    suspend fun updateStatus(accountId: String, operationId: String, status: String, attemptIncrement: Int, lastError: String?)

    /**
     * A new base version also resets the status to pending so pending() picks the row up again;
     * attempts and lastError stay unchanged.
     */
    @Query("update outbox set baseVersion = :baseVersion, status = 'pending' where accountId = :accountId and operationId = :operationId")
    suspend fun updateBaseVersion(accountId: String, operationId: String, baseVersion: Long)

    /**
     * To read further pages, pass the last clientSequence returned as afterSequence.
     */
    @Query("select * from outbox where accountId = :accountId and clientSequence > :afterSequence and status in ('pending', 'retryable') order by clientSequence limit :limit")
    suspend fun pendingAfter(accountId: String, afterSequence: Long, limit: Int): List<OutboxEntity>

    /**
     * Puts a failed operation back in the queue as pending, with a fresh sequence and base.
     */
    @Query("update outbox set deviceId = :deviceId, clientSequence = :clientSequence, baseVersion = :baseVersion, payloadJson = :payloadJson, dependenciesJson = :dependenciesJson, status = 'pending', attempts = 0, lastError = null where accountId = :accountId and operationId = :operationId")
    suspend fun replace(accountId: String, operationId: String, deviceId: String, clientSequence: Long, baseVersion: Long, payloadJson: String?, dependenciesJson: String)

    @Query("delete from outbox where accountId = :accountId and operationId = :operationId")
    suspend fun delete(accountId: String, operationId: String)

    /**
     * Clears the account's whole queue, whatever the status.
     */
    @Query("delete from outbox where accountId = :accountId")
    suspend fun deleteAll(accountId: String)
}

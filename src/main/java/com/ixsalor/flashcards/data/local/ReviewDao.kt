package com.ixsalor.flashcards.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface ReviewDao {
    /**
     * Room's default abort strategy makes a repeated (accountId, operationId) insert throw.
     */
    @Insert
    suspend fun insert(review: ReviewOperationEntity)

    /**
     * Every stored review is unsynced: pending, retryable, conflict and rejected rows.
     */
    @Query("select count(*) from review_operations where accountId = :accountId and status in ('pending','retryable','conflict','rejected')")
    suspend fun countUnsynced(accountId: String): Int

    @Query("select count(*) from review_operations where accountId = :accountId and status in ('conflict','rejected')")
    fun observeFailedCount(accountId: String): Flow<Int>

    /**
     * reviewedAt is text, so "oldest first" holds only as far as its strings sort lexically.
     */
    @Query("select * from review_operations where accountId = :accountId and status in ('pending','retryable') order by reviewedAt limit :limit")
    suspend fun pending(accountId: String, limit: Int): List<ReviewOperationEntity>

    @Query("select * from review_operations where accountId = :accountId and status in ('conflict','rejected') order by reviewedAt")
    suspend fun failedReviews(accountId: String): List<ReviewOperationEntity>

    @Query("update review_operations set status = :status where accountId = :accountId and operationId = :operationId")
    suspend fun updateStatus(accountId: String, operationId: String, status: String)

    @Query("update review_operations set status = :status, attempts = :attempts where accountId = :accountId and operationId = :operationId")
    suspend fun updateStatusAndAttempts(accountId: String, operationId: String, status: String, attempts: Int)

    /**
     * Puts a failed review back in the queue as pending under the given device.
     */
    @Query("update review_operations set deviceId = :deviceId, status = 'pending', attempts = 0 where accountId = :accountId and operationId = :operationId")
    suspend fun replace(accountId: String, operationId: String, deviceId: String)

    @Query("delete from review_operations where accountId = :accountId and operationId = :operationId")
    suspend fun delete(accountId: String, operationId: String)

    /**
     * Matches deck through the card's current deck_id in cards, not the row's own deckId, so it
     * must run before the cards are deleted. Only queued (pending, retryable) rows are removed.
     */
    @Query("delete from review_operations where accountId = :accountId and status in ('pending','retryable') and cardId in (select c.id from cards c where c.account_id = :accountId and c.deck_id = :deckId)")
    suspend fun deletePendingByDeck(accountId: String, deckId: String)

    @Query("delete from review_operations where accountId = :accountId")
    suspend fun deleteAll(accountId: String)
}

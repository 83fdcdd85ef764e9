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
     * Counts pending, applied_local, retrying and rejected_permanent rows. Failed, conflict and
     * orphaned_card rows are excluded.
     */
    @Query("select count(*) from review_operations where accountId = :accountId and status in ('pending','applied_local','retrying','rejected_permanent')")
    suspend fun countUnsynced(accountId: String): Int

    @Query("select count(*) from review_operations where accountId = :accountId and status = 'failed'")
    fun observeFailedCount(accountId: String): Flow<Int>

    /**
     * reviewedAt is text, so "oldest first" holds only as far as its strings sort lexically.
     */
    @Query("select * from review_operations where accountId = :accountId and status = 'pending' order by reviewedAt limit :limit")
    suspend fun pending(accountId: String, limit: Int): List<ReviewOperationEntity>

    @Query("select * from review_operations where accountId = :accountId and status in ('conflict','orphaned_card') order by reviewedAt")
    suspend fun failed(accountId: String): List<ReviewOperationEntity>

    @Query("update review_operations set status = :status where accountId = :accountId and operationId = :operationId")
    suspend fun updateStatus(accountId: String, operationId: String, status: String)

    @Query("update review_operations set status = :status, attempts = :attempts where accountId = :accountId and operationId = :operationId")
    suspend fun updateStatusAndAttempts(accountId: String, operationId: String, status: String, attempts: Int)

    @Query("delete from review_operations where accountId = :accountId and operationId = :operationId")
    suspend fun delete(accountId: String, operationId: String)

    /**
     * Matches deck through the card's current deckId in cards, not the row's own deckId. Only
     * pending rows are removed.
     */
    @Query("delete from review_operations where accountId = :accountId and status = 'pending' and cardId in (select id from cards where accountId = :accountId and deckId = :deckId)")
    suspend fun deletePendingByDeck(accountId: String, deckId: String)

    @Query("delete from review_operations where accountId = :accountId")
    suspend fun deleteAll(accountId: String)
}

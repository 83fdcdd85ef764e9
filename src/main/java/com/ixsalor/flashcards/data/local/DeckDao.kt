/*
 * Reads, streams, upserts and deletes deck rows, with every query filtered to a single accountId
 * so one account's decks never mix with another's.
 */
package com.ixsalor.flashcards.data.local

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Upsert
import kotlinx.coroutines.flow.Flow

@Dao
interface DeckDao {
    @Query("select * from decks where accountId = :accountId and id = :id limit 1")
    suspend fun get(accountId: String, id: String): DeckEntity?

    @Query("select * from decks where accountId = :accountId order by createdAt")
    suspend fun all(accountId: String): List<DeckEntity>

    /**
     * Room re-emits this Flow when the decks table changes, so observers get a fresh list in
     * createdAt order without polling.
     */
    @Query("select * from decks where accountId = :accountId order by createdAt")
    fun observeAll(accountId: String): Flow<List<DeckEntity>>

    /**
     * Upsert matches on the composite key (accountId, id), so it updates an existing deck and
     * inserts an unknown one.
     */
    @Upsert
    suspend fun upsert(deck: DeckEntity)

    @Query("delete from decks where accountId = :accountId and id = :id")
    suspend fun delete(accountId: String, id: String)

    @Query("delete from decks where accountId = :accountId")
    suspend fun deleteAll(accountId: String)
}

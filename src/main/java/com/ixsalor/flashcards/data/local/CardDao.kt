/*
 * Queries and changes card rows, and every statement filters by account_id so accounts sharing one
 * database stay apart. The observe and search methods return Flows that Room emits again after the
 * cards table changes. The suspend methods read or write once.
 */
package com.ixsalor.flashcards.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface CardDao {
    /**
     * Runs the same query as byDeck, oldest first, but as a Flow that emits again after each
     * change to cards.
     */
    @Query("SELECT * FROM cards WHERE account_id = :accountId AND deck_id = :deckId ORDER BY created_at ASC")
    fun observeByDeck(accountId: String, deckId: String): Flow<List<CardEntity>>

    @Query("SELECT * FROM cards WHERE account_id = :accountId AND deck_id = :deckId ORDER BY created_at ASC")
    suspend fun byDeck(accountId: String, deckId: String): List<CardEntity>

    /**
     * due and now are compared as strings, so both must use one format that sorts correctly as
     * text. Rows come back earliest due first, and at most limit of them are returned.
     */
    @Query("SELECT * FROM cards WHERE account_id = :accountId AND deck_id = :deckId AND due <= :now ORDER BY due ASC LIMIT :limit")
    suspend fun dueByDeck(accountId: String, deckId: String, now: String, limit: Int): List<CardEntity>

    /**
     * Works like dueByDeck but covers every deck of the account.
     */
    @Query("SELECT * FROM cards WHERE account_id = :accountId AND due <= :now ORDER BY due ASC LIMIT :limit")
    suspend fun due(accountId: String, now: String, limit: Int): List<CardEntity>

    @Query("SELECT * FROM cards WHERE account_id = :accountId AND id = :id")
    suspend fun get(accountId: String, id: String): CardEntity?

    @Query(
        """
        SELECT * FROM cards
        WHERE account_id = :accountId
          AND search_text LIKE :textPattern ESCAPE '\'
          AND tags_text LIKE :tagPattern ESCAPE '\'
        ORDER BY updated_at DESC
        """,
    )
    /**
     * Patterns go to LIKE as given, so callers add any % wildcards and escape with
     * SearchIndex.LIKE_ESCAPE. SQLite LIKE ignores case only for ASCII letters.
     */
    fun search(accountId: String, textPattern: String, tagPattern: String): Flow<List<CardEntity>>

    /**
     * Returns one raw JSON string per card, sorted as text and with duplicates kept, so callers
     * must merge the tag sets themselves.
     */
    @Query("SELECT tags_json FROM cards WHERE account_id = :accountId ORDER BY tags_json")
    fun observeTagSets(accountId: String): Flow<List<String>>

    /**
     * REPLACE deletes any row with the same account_id and id and then inserts this one, so every
     * column is overwritten.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsert(card: CardEntity)

    @Query("DELETE FROM cards WHERE account_id = :accountId AND id = :id")
    suspend fun delete(accountId: String, id: String)

    @Query("DELETE FROM cards WHERE account_id = :accountId")
    suspend fun deleteAll(accountId: String)

    /**
     * Writes only version and the scheduling fields. Fields, tags and both search columns stay as
     * they are, and an unmatched id changes no rows.
     */
    @Query("UPDATE cards SET version = :version, sched_json = :schedJson, due = :due, updated_at = :updatedAt WHERE account_id = :accountId AND id = :id")
    suspend fun updateServerMeta(accountId: String, id: String, version: Long, schedJson: String, due: String, updatedAt: String)
}

/*
 * Reads and writes account rows through Room, which generates each query from the annotated
 * suspend methods.
 */
package com.ixsalor.flashcards.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface AccountDao {
    @Query("SELECT * FROM accounts WHERE account_id = :accountId LIMIT 1")
    suspend fun get(accountId: String): AccountEntity?

    @Query("SELECT * FROM accounts WHERE bootstrapped = 1 ORDER BY updated_at DESC LIMIT 1")
    suspend fun lastBootstrapped(): AccountEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsert(account: AccountEntity)

    @Query("DELETE FROM accounts WHERE account_id = :accountId")
    suspend fun delete(accountId: String)

    /**
     * Changes only the two scheduling columns and leaves updated_at as it is, so the order used by
     * lastBootstrapped stays the same; an unknown id updates no rows.
     */
    @Query("UPDATE accounts SET algorithm = :algorithm, fsrs_weights_json = :fsrsWeightsJson WHERE account_id = :accountId")
    suspend fun updateSchedulingProfile(accountId: String, algorithm: String, fsrsWeightsJson: String)
}

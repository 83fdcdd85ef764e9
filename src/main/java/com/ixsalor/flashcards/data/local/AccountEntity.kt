/*
 * Defines the Room row for one account, keyed by account_id, which AccountDao reads, replaces and
 * deletes.
 */
package com.ixsalor.flashcards.data.local

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * updatedAt is stored as text, so lastBootstrapped sorts it as a string; fsrsWeightsJson is empty
 * when not given.
 */
@Entity(tableName = "accounts")
data class AccountEntity(
    @PrimaryKey
    @ColumnInfo(name = "account_id")
    val accountId: String,
    @ColumnInfo(name = "email")
    val email: String,
    @ColumnInfo(name = "role")
    val role: String,
    @ColumnInfo(name = "language")
    val language: String,
    @ColumnInfo(name = "theme")
    val theme: String,
    @ColumnInfo(name = "algorithm")
    val algorithm: String,
    @ColumnInfo(name = "bootstrapped")
    val bootstrapped: Boolean,
    @ColumnInfo(name = "updated_at")
    val updatedAt: String,
    @ColumnInfo(name = "fsrs_weights_json")
    val fsrsWeightsJson: String = "",
)

/*
 * Room row for one card review, holding the rating, before and after JSON, and sync status per
 * account.
 */
package com.ixsalor.flashcards.data.local

import androidx.room.Entity
import androidx.room.Index

/**
 * The indices back ReviewDao's status queries ordered by reviewedAt and its cardId lookup when
 * deleting by deck.
 */
@Entity(
    tableName = "review_operations",
    indices = [Index(value = ["accountId", "status", "reviewedAt"]), Index("cardId")],
    primaryKeys = ["accountId", "operationId"],
)
data class ReviewOperationEntity(
    val accountId: String,
    val operationId: String,
    val deviceId: String,
    val cardId: String,
    val deckId: String,
    val rating: Int,
    val reviewedAt: String,
    val baseCardVersion: Long,
    val status: String,
    val beforeJson: String,
    val afterJson: String,
    val attempts: Int = 0,
)

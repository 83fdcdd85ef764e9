/*
 * Defines the Room row for one queued outbound operation on an entity, stored per account with its
 * payload, dependencies, status and attempt count.
 */
package com.ixsalor.flashcards.data.local

import androidx.room.Entity
import androidx.room.Index

/**
 * The composite key makes an operation id unique only within its account.
 */
@Entity(
    tableName = "outbox",
    primaryKeys = ["accountId", "operationId"],
    indices = [Index("accountId", "createdAt")],
)
data class OutboxEntity(
    val accountId: String,
    val operationId: String,
    val deviceId: String,
    val clientSequence: Long,
    val entityType: String,
    val entityId: String,
    val action: String,
    val baseVersion: Long,
    val payloadJson: String?,
    val dependenciesJson: String,
    val status: String,
    val attempts: Int,
    val lastError: String?,
    val createdAt: String,
)

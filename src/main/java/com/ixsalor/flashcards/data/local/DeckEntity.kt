/*
 * Room row for one deck, keyed by accountId plus id; both language columns default to empty, which
 * means unknown.
 */
package com.ixsalor.flashcards.data.local

import androidx.room.Entity

@Entity(tableName = "decks", primaryKeys = ["accountId", "id"])
data class DeckEntity(
    val accountId: String,
    val id: String,
    val name: String,
    val description: String,
    val color: String,
    val version: Long,
    val createdAt: String,
    val updatedAt: String,
    val language: String = "",
    val translationLanguage: String = "",
)

/*
 * Defines the Room row for one card, keyed by the pair account_id and id, so the same card id
 * under two accounts gives two separate rows. Each index starts with account_id to serve CardDao's
 * due-date and search filters.
 */
package com.ixsalor.flashcards.data.local

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index

@Entity(
    tableName = "cards",
    primaryKeys = ["account_id", "id"],
    indices = [
        Index("account_id", "due"),
        Index("account_id", "search_text"),
        Index("account_id", "tags_text"),
    ],
)
/**
 * searchText and tagsText default to values that SearchIndex builds from fieldsJson and tagsJson.
 * A copy() that changes those JSON values keeps the old derived text unless the new text is also
 * passed.
 */
data class CardEntity(
    @ColumnInfo(name = "account_id")
    val accountId: String,
    @ColumnInfo(name = "id")
    val id: String,
    @ColumnInfo(name = "deck_id")
    val deckId: String,
    @ColumnInfo(name = "card_type")
    val cardType: String,
    @ColumnInfo(name = "fields_json")
    val fieldsJson: String,
    @ColumnInfo(name = "tags_json")
    val tagsJson: String,
    @ColumnInfo(name = "media_json")
    val mediaJson: String,
    @ColumnInfo(name = "tts_media_id")
    val ttsMediaId: String?,
    @ColumnInfo(name = "tts_media_slug")
    val ttsMediaSlug: String?,
    @ColumnInfo(name = "version")
    val version: Long,
    @ColumnInfo(name = "sched_json")
    val schedJson: String,
    @ColumnInfo(name = "due")
    val due: String,
    @ColumnInfo(name = "created_at")
    val createdAt: String,
    @ColumnInfo(name = "updated_at")
    val updatedAt: String,
    @ColumnInfo(name = "search_text")
    val searchText: String = SearchIndex.searchText(fieldsJson, tagsJson),
    @ColumnInfo(name = "tags_text")
    val tagsText: String = SearchIndex.tagsText(tagsJson),
)

/*
 * Describes a deck with owner, name, version and string timestamps.
 */
package com.ixsalor.flashcards.api

/**
 * Description, color and both language fields may be null.
 */
data class DeckDto(
    val id: String,
    val user_id: String,
    val name: String,
    val version: Long,
    val created_at: String,
    val updated_at: String,
    val description: String? = null,
    val color: String? = null,
    val language: String? = null,
    val translation_language: String? = null,
)

/*
 * Describes a TTS job for one card, tracking its status, attempt count and next attempt time.
 */
package com.ixsalor.flashcards.api

/**
 * Locale, media id and completion time default to null, so they may be unset.
 */
data class TtsJobDto(
    val id: String,
    val user_id: String,
    val card_id: String,
    val voice: String,
    val provider: String,
    val model: String,
    val source_hash: String,
    val status: String,
    val attempts: Int,
    val next_attempt: String,
    val created_at: String,
    val updated_at: String,
    val locale: String? = null,
    val media_id: String? = null,
    val completed_at: String? = null
)

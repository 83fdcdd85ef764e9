/*
 * Describes a card: deck, owner, fields map, version, schedule state, due time and timestamps.
 */
package com.ixsalor.flashcards.api

/**
 * Tags, media and TTS values are nullable and default to null, so they may be omitted.
 */
data class CardDto(
    val id: String,
    val deck_id: String,
    val user_id: String,
    val card_type: String,
    val fields: Map<String, String>,
    val version: Long,
    val sched: SchedStateDto,
    val due: String,
    val created_at: String,
    val updated_at: String,
    val tags: List<String>? = null,
    val media: List<String>? = null,
    val tts_media_id: String? = null,
    val tts_media_slug: String? = null,
)

/*
 * Describes a media record using snake_case property names. Only id, user_id, kind, status and
 * both timestamps are required; every other field, including size as a Long, defaults to null.
 */
package com.ixsalor.flashcards.api

data class MediaDto(
    val id: String,
    val user_id: String,
    val kind: String,
    val status: String,
    val created_at: String,
    val updated_at: String,
    val card_id: String? = null,
    val url: String? = null,
    val slug: String? = null,
    val mime_type: String? = null,
    val size: Long? = null,
    val checksum: String? = null,
    val source_hash: String? = null,
    val provider: String? = null,
    val model: String? = null,
    val voice: String? = null,
    val locale: String? = null,
    val deleted_at: String? = null,
)

/*
 * Holds a user's account data: identity, role, ban state, review algorithm, display preferences
 * and optional timestamps.
 */
package com.ixsalor.flashcards.api

/**
 * Only the first five properties are required; all others default to null.
 */
data class UserDto(
    val id: String,
    val email: String,
    val role: String,
    val banned: Boolean,
    val sr_algorithm: String,
    val display_name: String? = null,
    val banned_reason: String? = null,
    val fsrs_w: List<Double>? = null,
    val timezone: String? = null,
    val lang: String? = null,
    val theme: String? = null,
    val seed_color: String? = null,
    val dynamic_color: Boolean? = null,
    val contrast: String? = null,
    val created_at: String? = null,
    val updated_at: String? = null,
    val last_login_at: String? = null,
    val deleted_at: String? = null,
)

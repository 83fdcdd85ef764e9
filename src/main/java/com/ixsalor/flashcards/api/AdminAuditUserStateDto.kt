/*
 * Records a user's role, banned and deleted flags; banned_reason defaults to null.
 */
package com.ixsalor.flashcards.api

data class AdminAuditUserStateDto(
    val role: String,
    val banned: Boolean,
    val deleted: Boolean,
    val banned_reason: String? = null
)

/*
 * Describes one audit event by actor, target, action and time; the before and after states default
 * to null.
 */
package com.ixsalor.flashcards.api

data class AdminAuditDto(
    val id: String,
    val actor_user_id: String,
    val target_user_id: String,
    val action: String,
    val created_at: String,
    val before: AdminAuditUserStateDto? = null,
    val after: AdminAuditUserStateDto? = null
)

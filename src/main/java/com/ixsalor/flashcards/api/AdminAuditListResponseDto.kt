/*
 * Groups a list of audit events with a next_cursor string and a has_more flag.
 */
package com.ixsalor.flashcards.api

data class AdminAuditListResponseDto(
    val events: List<AdminAuditDto>,
    val next_cursor: String,
    val has_more: Boolean
)

/*
 * Holds one page of pulled changes, with next_cursor and a has_more flag.
 */
package com.ixsalor.flashcards.api

data class SyncPullResponseDto(
    val changes: List<SyncChangeDto>,
    val next_cursor: String,
    val has_more: Boolean,
)

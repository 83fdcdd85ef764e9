/*
 * Groups ten Long counts: some are overall totals, and the others are limited to the last 24 hours
 * or 7 days, as their suffixes state.
 */
package com.ixsalor.flashcards.api

data class AdminStatsDto(
    val users: Long,
    val admins: Long,
    val banned: Long,
    val decks: Long,
    val cards: Long,
    val reviews: Long,
    val due_cards: Long,
    val reviews_last_24h: Long,
    val reviews_last_7d: Long,
    val new_users_last_7d: Long
)

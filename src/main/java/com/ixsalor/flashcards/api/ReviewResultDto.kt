/*
 * Carries one review's outcome: scheduling state before and after, the starting and resulting card
 * versions, and the updated card.
 */
package com.ixsalor.flashcards.api

data class ReviewResultDto(
    val operation_id: String,
    val device_id: String,
    val card_id: String,
    val deck_id: String,
    val rating: Int,
    val reviewed_at: String,
    val before: SchedStateDto,
    val after: SchedStateDto,
    val base_card_version: Long,
    val card_version: Long,
    val card: CardDto,
)

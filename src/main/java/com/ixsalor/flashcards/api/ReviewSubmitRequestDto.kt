/*
 * Carries one card rating with its operation, device, card version and review time.
 */
package com.ixsalor.flashcards.api

data class ReviewSubmitRequestDto(
    val operation_id: String,
    val device_id: String,
    val card_id: String,
    val card_version: Long,
    val rating: Int,
    val reviewed_at: String,
)

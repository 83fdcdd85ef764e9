/*
 * Groups a card's id and Long version with a list of ReviewPreviewDto entries.
 */
package com.ixsalor.flashcards.api

data class ReviewPreviewResponseDto(
    val card_id: String,
    val card_version: Long,
    val previews: List<ReviewPreviewDto>
)

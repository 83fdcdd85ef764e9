/*
 * Requests a server-side preview of reviewing the given card, identified by its id.
 */
package com.ixsalor.flashcards

import com.ixsalor.flashcards.api.CardDto
import com.ixsalor.flashcards.api.ReviewPreviewResponseDto

internal suspend fun ProductViewModel.fetchReviewPreview(
    card: CardDto,
): ReviewPreviewResponseDto {
    return container.api.previewReview(card.id)
}

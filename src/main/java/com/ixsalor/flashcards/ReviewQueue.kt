/*
 * Asks the repository for due cards of the current account and deckId.
 */
package com.ixsalor.flashcards

import com.ixsalor.flashcards.api.CardDto

suspend fun ProductViewModel.reviewQueue(deckId: String?): List<CardDto> =
    container.repository.due(mutableState.value.accountId, deckId)

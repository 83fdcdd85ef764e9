/*
 * Checks the name, then asks the repository to update the deck for the current account.
 */
package com.ixsalor.flashcards

import com.ixsalor.flashcards.api.DeckDto

suspend fun ProductViewModel.updateDeck(
    name: String,
    deck: DeckDto,
    description: String,
    language: String,
    translationLanguage: String,
) {
    require(name.isNotBlank()) { "Deck name is required" }
    // The color comes from the deck itself, or is empty if it is null.
    container.repository.updateDeck(mutableState.value.accountId, deck, name, description, deck.color.orEmpty(), language, translationLanguage)
}

/*
 * Creates a deck for the account id held in mutableState.
 */
package com.ixsalor.flashcards

suspend fun ProductViewModel.createDeck(
    name: String,
    description: String,
    color: String,
    language: String,
    translationLanguage: String,
) {
    // A blank name throws IllegalArgumentException before any repository call.
    require(name.isNotBlank()) { "Deck name is required" }
    container.repository.createDeck(mutableState.value.accountId, name, description, color, language, translationLanguage)
}

package com.ixsalor.flashcards.ui.decks

import com.ixsalor.flashcards.api.DeckDto

/**
 * Always returns null, whatever deck is passed.
 */
fun NullDeckItemKey(item: DeckDto): Nothing? = null

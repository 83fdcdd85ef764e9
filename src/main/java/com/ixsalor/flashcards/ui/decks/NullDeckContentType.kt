/*
 * Content-type function that gives every deck the same null content type.
 */
package com.ixsalor.flashcards.ui.decks

import com.ixsalor.flashcards.api.DeckDto

fun NullDeckContentType(item: DeckDto): Nothing? = null

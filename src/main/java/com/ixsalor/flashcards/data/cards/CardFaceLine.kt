package com.ixsalor.flashcards.data.cards

/** A single value on a card face, tagged with the card field it came from
 *  and its semantic role. */
data class CardFaceLine(val text: String, val role: CardFaceRole, val field: String? = null)

package com.ixsalor.flashcards.data.cards

/**
 * Which side of the card is shown as the prompt when a card is reviewed.
 */
enum class ReviewDirection { Forward, Reverse, Mixed }

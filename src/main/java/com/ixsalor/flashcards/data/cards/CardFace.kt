package com.ixsalor.flashcards.data.cards

/** What a card shows on each of its two faces. Pure and render-agnostic. */
data class CardFace(
    val front: String,
    val back: String,
    /** Optional secondary front line, e.g. a sentence card's usage sentence. */
    val frontDetail: String? = null,
    /** Optional secondary back line, e.g. a sentence card's definition. */
    val backDetail: String? = null,
)

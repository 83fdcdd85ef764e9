package com.ixsalor.flashcards.data.cards

/** The semantic role of a card-face value. */
enum class CardFaceRole { WORD, SENTENCE, WORD_TRANSLATION, TRANSLATION, DEFINITION, FRONT, BACK, CLOZE }

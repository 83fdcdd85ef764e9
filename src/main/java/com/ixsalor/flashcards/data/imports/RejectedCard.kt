package com.ixsalor.flashcards.data.imports

/** A card rejected with its [problem]. [number] identifies the card in the file. */
data class RejectedCard(val number: Int, val problem: CardProblem)

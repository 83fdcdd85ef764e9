package com.ixsalor.flashcards.ui.decks

import com.ixsalor.flashcards.ProductViewModel
import com.ixsalor.flashcards.api.CardDto
import z2.r_2

/**
 * Click handler bound to one card. The deletion itself is left entirely to the view model.
 */
internal class DeleteCardAction(
    private val viewModel: ProductViewModel,
    private val card: CardDto,
) : M2.a_2 {
    override fun invoke(): Any? {
        deleteCard()
        return r_2.a
    }

    fun deleteCard() {
        viewModel.deleteCard(card)
    }
}

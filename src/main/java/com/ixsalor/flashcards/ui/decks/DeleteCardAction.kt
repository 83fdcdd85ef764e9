/*
 * Click action bound to one card: invoking it asks viewModel to delete that card directly.
 */
package com.ixsalor.flashcards.ui.decks

import com.ixsalor.flashcards.ProductViewModel
import com.ixsalor.flashcards.api.CardDto

internal class DeleteCardAction(
    private val viewModel: ProductViewModel,
    private val card: CardDto,
) : () -> Unit {
    override fun invoke() {
        deleteCard()
    }

    fun deleteCard() {
        viewModel.deleteCard(card)
    }
}

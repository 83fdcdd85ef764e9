/*
 * A click callback that forwards one fixed deck to the view model's selectDeck.
 */
package com.ixsalor.flashcards.ui.decks

import com.ixsalor.flashcards.ProductViewModel
import com.ixsalor.flashcards.api.DeckDto

private class SelectDeckAction(
    private val viewModel: ProductViewModel,
    private val deck: DeckDto
) : () -> Unit {

    override fun invoke() {
        viewModel.selectDeck(deck)
    }
}

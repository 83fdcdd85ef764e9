/*
 * A no-argument callback that marks one deck as pending deletion by writing that deck's id into
 * shared Compose state.
 */
package com.ixsalor.flashcards.ui.decks

import androidx.compose.runtime.MutableState

import com.ixsalor.flashcards.api.DeckDto

private class ConfirmDeleteAction(
    private val deck: DeckDto,
    private val pendingDeleteIdState: MutableState<String?>
) : () -> Unit {

    override fun invoke() {
        pendingDeleteIdState.value = deck.id
    }
}

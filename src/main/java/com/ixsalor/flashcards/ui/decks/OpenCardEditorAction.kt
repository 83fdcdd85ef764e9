package com.ixsalor.flashcards.ui.decks

import L.b0_2
import com.ixsalor.flashcards.api.CardDto
import z2.r_2

internal class OpenCardEditorAction(
    private val card: CardDto,
    private val editorCardId: b0_2,
    private val editorOpen: b0_2,
) : M2.a_2 {
    override fun invoke(): Any? {
        openEditor()
        return r_2.a
    }

    /**
     * The card id is set before the open flag, so by the time the editor opens its target card is
     * already chosen.
     */
    fun openEditor() {
        setEditorCardId(editorCardId, card.id)
        setEditorOpen(editorOpen, true)
    }
}

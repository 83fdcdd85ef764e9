/*
 * Click action that stores the card's id in editorCardId and then sets editorOpen to true, so the
 * id is already in place when the editor flag turns on.
 */
package com.ixsalor.flashcards.ui.decks

import androidx.compose.runtime.MutableState
import com.ixsalor.flashcards.api.CardDto

internal class OpenCardEditorAction(
    private val card: CardDto,
    private val editorCardId: MutableState<String?>,
    private val editorOpen: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        openEditor()
    }

    fun openEditor() {
        editorCardId.value = card.id
        editorOpen.value = true
    }
}

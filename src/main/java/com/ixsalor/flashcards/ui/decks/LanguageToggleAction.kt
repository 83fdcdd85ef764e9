/*
 * A stored click callback that passes its fixed tag to onToggle.
 */
package com.ixsalor.flashcards.ui.decks

internal class LanguageToggleAction(
    private val onToggle: (String) -> Unit,
    private val tag: String,
) : () -> Unit {

    override fun invoke() {
        onToggle(tag)
    }
}

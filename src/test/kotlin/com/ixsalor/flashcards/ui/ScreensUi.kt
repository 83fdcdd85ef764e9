/*
 * Short Compose test helpers on AppRule that find nodes by string resource id, so tests name
 * labels by id rather than by literal text.
 */
package com.ixsalor.flashcards.ui

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import com.ixsalor.flashcards.AppRule
import com.ixsalor.flashcards.click
import com.ixsalor.flashcards.text
import com.ixsalor.flashcards.waitFor

/** The text field labelled with the string [label]. */
fun AppRule.field(label: Int) = onNode(hasSetTextAction() and hasText(text(label)))

/** Waits for [text] to show, then taps it. */
fun AppRule.open(text: String) {
    // Waiting first keeps the tap from failing while the screen is still loading.
    waitFor(text)
    click(text)
}

/** Taps the button whose content description is the string [description]. */
fun AppRule.tap(description: Int, vararg args: Any) = onNodeWithContentDescription(text(description, *args)).performClick()

package com.ixsalor.flashcards.ui

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import com.ixsalor.flashcards.AppRule
import com.ixsalor.flashcards.text

/** The text field labelled with the string [label]. */
fun AppRule.field(label: Int) = onNode(hasSetTextAction() and hasText(text(label)))

/** Taps the button whose content description is the string [description]. */
fun AppRule.tap(description: Int, vararg args: Any) = onNodeWithContentDescription(text(description, *args)).performClick()

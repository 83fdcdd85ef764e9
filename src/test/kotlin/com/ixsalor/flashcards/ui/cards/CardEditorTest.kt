/*
 * Exercises the card editor through the UI. Each test signs in, makes a deck through the
 * repository, opens it, and adds or edits cards with the shared field, open and tap helpers. The
 * first test ends by syncing and reading the repository. This shows that what the editor saved is
 * stored locally and has no unsynced changes left.
 */
package com.ixsalor.flashcards.ui.cards

import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.ixsalor.flashcards.R
import com.ixsalor.flashcards.appRule
import com.ixsalor.flashcards.click
import com.ixsalor.flashcards.signIn
import com.ixsalor.flashcards.testing.StandInRule
import com.ixsalor.flashcards.text
import com.ixsalor.flashcards.ui.field
import com.ixsalor.flashcards.ui.open
import com.ixsalor.flashcards.ui.tap
import com.ixsalor.flashcards.waitFor
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class CardEditorTest {
    @get:Rule(order = 0)
    val standIn = StandInRule()

    @get:Rule(order = 1)
    val app = appRule()

    /**
     * A getter, so the container is read only when a test uses it, after the rules have run.
     */
    private val repo get() = standIn.container.repository

    /**
     * The deck's card-count text as the app formats it, for example count(2) for two cards.
     */
    private fun count(n: Int) = app.activity.resources.getQuantityString(R.plurals.deck_card_count, n, n)

    private fun addTag(tag: String) {
        app.field(R.string.add_tag).performScrollTo().performTextInput(tag)
        // The add button has the field's label as its content description, and tapping it commits
        // the typed tag.
        app.onNodeWithContentDescription(app.text(R.string.add_tag)).performClick()
    }

    @Test
    fun addABasicAndAClozeCardRefusingEmptyFieldsAndAClozeWithoutDeletion() {
        val account = app.signIn(standIn, "ann@example.com")
        val deck = runBlocking { repo.createDeck(account, "Vocab", "", "") }
        app.open("Vocab")
        app.waitFor(app.text(R.string.deck_empty_title))

        app.tap(R.string.add_card)
        app.click(app.text(R.string.card_type_basic_reversed))
        app.waitFor(app.text(R.string.card_type_basic_reversed_hint))
        app.click(app.text(R.string.card_type_sentence))
        // The sentence type shows two fields marked optional.
        assertEquals(2, app.onAllNodesWithText(app.text(R.string.optional_field)).fetchSemanticsNodes().size)
        app.click(app.text(R.string.card_type_basic))
        app.click(app.text(R.string.save))
        // Saving an empty basic card marks both front and back as required.
        assertEquals(2, app.onAllNodesWithText(app.text(R.string.error_required_field)).fetchSemanticsNodes().size)
        app.field(R.string.front).performTextInput("hola")
        app.field(R.string.back).performTextInput("hello")
        addTag("greet")
        addTag("typo")
        // Tapping a tag's chip removes it, so only greet is left in the summary checked below.
        app.onNodeWithText("typo").performScrollTo().performClick()
        app.waitFor("typo", present = false)
        app.click(app.text(R.string.save))
        // The card row shows its type and its tags joined by " · ".
        app.waitFor("${app.text(R.string.card_type_basic)} · greet")

        app.tap(R.string.add_card)
        app.click(app.text(R.string.card_type_cloze))
        app.waitFor(app.text(R.string.cloze_helper))
        app.field(R.string.cloze_text).performTextInput("Madrid is in Spain")
        app.click(app.text(R.string.save))
        // Text without a {{c1::…}} deletion is refused.
        app.waitFor(app.text(R.string.error_cloze_needs_deletion))
        app.field(R.string.cloze_text).performTextReplacement("{{c1::Madrid}} is in Spain")
        // The preview hides the deletion as [...].
        app.waitFor("[...] is in Spain")
        app.click(app.text(R.string.save))
        app.waitFor(count(2))

        runBlocking {
            standIn.container.syncEngine.sync(account)
            assertEquals(0, repo.unsyncedChangesCount(account))
            // cards is a Flow, and first() takes its current list.
            assertEquals(setOf("basic", "cloze"), repo.cards(account, deck).first().map { it.card_type }.toSet())
        }
    }

    @Test
    fun editACardAfterClosingTheEditorOnceWithoutSaving() {
        val account = app.signIn(standIn, "ann@example.com")
        runBlocking {
            val deck = repo.createDeck(account, "Vocab", "", "")
            repo.saveCard(account, null, deck, "basic", mapOf("front" to "hola", "back" to "hello"), listOf("greet", "old"))
        }
        app.open("Vocab")
        app.open("hola")
        app.waitFor(app.text(R.string.card_editor_edit))
        app.field(R.string.back).performTextReplacement("hi")
        app.tap(R.string.close)
        // Closing without saving drops the edit, so the row still shows hello.
        app.waitFor("hello")

        app.open("hola")
        app.click(app.text(R.string.card_type_basic_reversed))
        app.field(R.string.back).performTextReplacement("hi")
        app.onNodeWithText("old").performScrollTo().performClick()
        app.click(app.text(R.string.save))
        // The type change and the tag removal were both saved: the summary reads Basic reversed
        // with greet only.
        app.waitFor("${app.text(R.string.card_type_basic_reversed)} · greet")
        app.waitFor("hi")
    }
}

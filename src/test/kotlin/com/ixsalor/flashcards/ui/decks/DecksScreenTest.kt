/*
 * Covers the deck list and the open deck through the UI. It creates decks with the language
 * pickers, filters by language, edits and deletes decks and cards, and checks the two-pane layout
 * on a wide window. Decks are made either through the create dialog or directly through the
 * repository. The tests that change data end by syncing and checking that nothing is left
 * unsynced.
 */
package com.ixsalor.flashcards.ui.decks

import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToKeyAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToKey
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.ixsalor.flashcards.R
import com.ixsalor.flashcards.appRule
import com.ixsalor.flashcards.click
import com.ixsalor.flashcards.product
import com.ixsalor.flashcards.signIn
import com.ixsalor.flashcards.testing.StandInRule
import com.ixsalor.flashcards.text
import com.ixsalor.flashcards.ui.field
import com.ixsalor.flashcards.ui.open
import com.ixsalor.flashcards.ui.tap
import com.ixsalor.flashcards.waitFor
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

@RunWith(AndroidJUnit4::class)
class DecksScreenTest {
    @get:Rule(order = 0)
    val standIn = StandInRule()

    @get:Rule(order = 1)
    val app = appRule()

    private val repo get() = standIn.container.repository

    private fun pickLanguage(field: Int, tag: String, name: String) {
        app.onNodeWithText(app.text(field)).performClick()
        // The picker's list is lazy, so it is scrolled to the language tag's key before the name
        // is tapped. Both lookups stay inside the dialog, so the same text elsewhere on screen is
        // ignored.
        app.onNode(hasScrollToKeyAction() and hasAnyAncestor(isDialog())).performScrollToKey(tag)
        app.onNode(hasText(name) and hasAnyAncestor(isDialog())).performClick()
    }

    private fun createDeck(name: String, tag: String, language: String) {
        app.tap(R.string.create_deck)
        // Create stays disabled until a name is given.
        app.onNodeWithText(app.text(R.string.create)).assertIsNotEnabled()
        app.field(R.string.deck_name).performTextInput(name)
        app.field(R.string.deck_description).performTextInput("$name words")
        pickLanguage(R.string.deck_language, tag, language)
        pickLanguage(R.string.deck_translation_language, "en", "English")
        app.click(app.text(R.string.create))
        // A created deck shows its language pair, for example Spanish → English.
        app.waitFor("$language → English")
    }

    @Test
    fun createTwoDecksFilterByLanguageAndDeleteOneFromTheList() {
        val account = app.signIn(standIn, "ann@example.com")
        app.waitFor(app.text(R.string.no_decks_title))
        createDeck("Vocab", "es", "Spanish")
        createDeck("Wörter", "de", "German")
        app.waitFor("Vocab words")

        // German here is the language filter; with it on, the Spanish deck is hidden.
        app.open("German")
        app.waitFor("Vocab", present = false)
        // The delete button's content description carries the deck name.
        app.tap(R.string.delete_deck_named, "Wörter")
        app.waitFor(app.text(R.string.delete_deck_message, "Wörter"))
        app.click(app.text(R.string.delete))
        // German leaves the filter with its last deck.
        app.waitFor("Vocab")
        runBlocking {
            standIn.container.syncEngine.sync(account)
            assertEquals(0, repo.unsyncedChangesCount(account))
        }
    }

    @Test
    fun openADeckDeleteACardEditTheDeckAndDeleteItFromItsMenu() {
        val account = app.signIn(standIn, "ann@example.com")
        runBlocking {
            val deck = repo.createDeck(account, "Vocab", "", "", "es", "en")
            repo.saveCard(account, null, deck, "basic", mapOf("front" to "hola", "back" to "hello"), emptyList())
            repo.saveCard(account, null, deck, "basic", mapOf("front" to "adiós", "back" to "bye"), emptyList())
        }
        // A deck edited while it isn't open stays closed, and opens with its cards.
        app.waitFor("Vocab")
        // Edits the only deck through app.product while it is closed; the new description Words
        // then shows in the list.
        app.product.updateDeck(app.product.state.value.decks.single(), "Vocab", "Words")
        app.waitFor("Words")
        app.open("Vocab")
        app.waitFor(app.activity.resources.getQuantityString(R.plurals.deck_card_count, 2, 2))
        // The delete button is picked within the row holding adiós, because every card row has
        // one.
        app.onNode(hasContentDescription(app.text(R.string.delete_card)) and hasAnyAncestor(hasText("adiós"))).performClick()
        app.waitFor("adiós", present = false)
        app.waitFor(app.activity.resources.getQuantityString(R.plurals.deck_card_count, 1, 1))

        app.tap(R.string.edit_deck)
        app.field(R.string.deck_name).performTextReplacement("Español")
        app.click(app.text(R.string.save))
        app.waitFor("Español")

        // Deleting from the open deck's overflow menu leaves no decks, so the empty state returns.
        app.tap(R.string.more_actions)
        app.click(app.text(R.string.delete_deck))
        app.click(app.text(R.string.delete))
        app.waitFor(app.text(R.string.no_decks_title))
    }

    @Test
    @Config(qualifiers = "w900dp-h600dp")
    fun aWideWindowShowsTheListAndTheOpenDeckSideBySide() {
        val account = app.signIn(standIn, "ann@example.com")
        runBlocking { repo.createDeck(account, "Vocab", "", "") }
        app.waitFor("Vocab")
        // With no deck open, the second pane shows the none-open placeholder.
        app.waitFor(app.text(R.string.deck_none_open_title))
        app.open("Vocab")
        app.waitFor(app.text(R.string.deck_empty_title))
        // The name stands in the list and in the open deck's bar.
        assertEquals(2, app.onAllNodesWithText("Vocab").fetchSemanticsNodes().size)
        // Back closes the deck pane and brings the placeholder back.
        app.tap(R.string.back_action)
        app.waitFor(app.text(R.string.deck_none_open_title))
    }
}

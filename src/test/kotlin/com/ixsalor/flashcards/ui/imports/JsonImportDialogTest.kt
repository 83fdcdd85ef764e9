/*
 * Walks the JSON import dialog from the deck menu. A test pastes a payload, checks it into a
 * preview, confirms the import, then looks at the result in the UI, the repository or the server.
 * The payload and basic helpers build the JSON text the dialog reads: one deck and a list of
 * cards. One test also calls JsonImportViewModel directly to interleave confirm with going back,
 * and check with an edit, which taps alone cannot order.
 */
package com.ixsalor.flashcards.ui.imports

import android.content.ClipboardManager
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.ViewModelProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.ixsalor.flashcards.eventually
import com.ixsalor.flashcards.AppRule
import com.ixsalor.flashcards.R
import com.ixsalor.flashcards.appRule
import com.ixsalor.flashcards.click
import com.ixsalor.flashcards.runSync
import com.ixsalor.flashcards.seedDeck
import com.ixsalor.flashcards.signIn
import com.ixsalor.flashcards.testing.StandInRule
import com.ixsalor.flashcards.text
import com.ixsalor.flashcards.waitFor
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class JsonImportDialogTest {
    @get:Rule(order = 0)
    val standIn = StandInRule()

    @get:Rule(order = 1)
    val app = appRule()

    private fun payload(deck: String, vararg cards: String) =
        """{"version": 1, "deck": {"name": "$deck", "language": "es", "translation_language": "en"}, "cards": [${cards.joinToString()}]}"""

    private fun basic(front: String, back: String) = """{"type": "basic", "fields": {"front": "$front", "back": "$back"}}"""

    private fun AppRule.openImport() {
        onNodeWithContentDescription(text(R.string.more_actions)).performClick()
        click("Import")
        waitFor(text(R.string.import_json_title))
    }

    private fun AppRule.check(json: String) {
        // performTextInput adds to what the field already holds, so a second check on the same
        // screen needs the field cleared first.
        onNode(hasSetTextAction()).performTextInput(json)
        click(text(R.string.import_json_check))
    }

    private fun AppRule.importChecked() {
        click(text(R.string.import_json_confirm))
        waitFor(text(R.string.import_json_done))
    }

    @Test
    fun aPayloadForANewDeckIsPreviewedImportedAndSynced() {
        val account = app.signIn(standIn, "ann@example.com")
        app.openImport()
        app.check(payload("Colores", basic("rojo", "red"), basic("azul", "blue")))
        app.waitFor(app.text(R.string.import_json_deck_new))
        app.waitFor(app.text(R.string.import_json_type_count, app.text(R.string.card_type_basic), 2))
        app.importChecked()
        app.waitFor(app.activity.resources.getQuantityString(R.plurals.import_json_created, 2, 2))
        app.click(app.text(R.string.import_json_finish))
        app.waitFor("Colores")
        // Repeats the sync and the pull until the server returns the new deck and both cards.
        app.eventually {
            app.runSync(account)
            runBlocking {
                val changes = standIn.container.api.pullSync().changes
                changes.any { it.deck?.name == "Colores" } && changes.count { it.card != null } == 2
            }
        }
    }

    @Test
    fun intoAnExistingDeckTheCardsAlreadyThereAreSkippedAsDuplicates() {
        val account = app.signIn(standIn, "ann@example.com")
        val deckId = standIn.seedDeck(account, "Spanish", "hola")
        app.openImport()
        app.check(payload("Spanish", basic("hola", "hola!"), basic("adios", "bye")))
        app.waitFor(app.text(R.string.import_json_deck_existing))
        // The hola card is already in the seeded deck, so the preview counts one duplicate.
        app.waitFor(app.activity.resources.getQuantityString(R.plurals.import_json_duplicates, 1, 1))
        app.importChecked()
        app.waitFor(app.activity.resources.getQuantityString(R.plurals.import_json_skipped, 1, 1))
        val fronts = runBlocking { standIn.container.repository.cards(account, deckId).first() }.map { it.fields["front"] }
        // Only one hola sits next to adios, so the duplicate was skipped rather than added again.
        assertEquals(setOf("hola", "adios"), fronts.toSet())
    }

    @Test
    fun rejectedCardsAreListedWithTheirProblemsAndTheGoodOnesImport() {
        app.signIn(standIn, "ann@example.com")
        app.openImport()
        app.check(payload("Mixed", basic("sol", "sun"), """{"type": "weird", "fields": {"front": "x"}}""", """{"type": "basic", "fields": {"front": "luna"}}"""))
        app.waitFor(app.text(R.string.import_json_problems))
        // Problems are numbered by the card's 1-based position in the payload: the unknown type is
        // card 2 and the missing back is card 3.
        app.waitFor(app.text(R.string.import_json_card_problem, 2, app.text(R.string.import_card_unknown_type, "weird")))
        app.waitFor(app.text(R.string.import_json_card_problem, 3, app.text(R.string.import_card_missing_field, app.text(R.string.back))))
        app.importChecked()
        // Only sol is created; the two rejected cards are left out.
        app.waitFor(app.activity.resources.getQuantityString(R.plurals.import_json_created, 1, 1))
    }

    @Test
    fun aMalformedPayloadStaysOnThePasteStageAndBackLeavesThePreview() {
        val account = app.signIn(standIn, "ann@example.com")
        app.openImport()
        // A truncated payload fails to parse, and the dialog stays on the paste stage with the
        // check button showing.
        app.check("{\"version\": 1, ")
        app.waitFor(app.text(R.string.import_error_malformed))
        app.waitFor(app.text(R.string.import_json_check))
        app.onNode(hasSetTextAction()).performTextClearance()
        app.check(payload("Sea", basic("mar", "sea")))
        app.waitFor(app.text(R.string.import_json_deck_new))
        app.click(app.text(R.string.back_action))
        // Back leaves the preview but keeps the text, so check can run again at once.
        app.waitFor(app.text(R.string.import_json_deck_new), present = false)
        app.waitFor(app.text(R.string.import_json_check))
        // Going back while the plan is written, or editing while a check runs, leaves nothing busy.
        val import = ViewModelProvider(app.activity)[JsonImportViewModel::class.java]
        app.click(app.text(R.string.import_json_check))
        app.waitFor(app.text(R.string.import_json_deck_new))
        import.confirm(account) {}
        import.backToPaste()
        app.eventually { !import.state.value.importing }
        import.check(account)
        import.setText(payload("Sea", basic("mar", "sea")))
        app.click(app.text(R.string.import_json_check))
        // The deck now counts as existing, so the confirm followed by backToPaste still created
        // Sea.
        app.waitFor(app.text(R.string.import_json_deck_existing))
    }

    @Test
    fun theAiPromptIsCopiedToTheClipboard() {
        app.signIn(standIn, "ann@example.com")
        app.openImport()
        app.click(app.text(R.string.import_json_copy_prompt))
        app.waitFor(app.text(R.string.import_json_prompt_copied))
        val clipboard = app.activity.getSystemService(ClipboardManager::class.java)
        // The clipboard's first item holds exactly the prompt string.
        assertEquals(app.text(R.string.ai_import_prompt), clipboard!!.primaryClip!!.getItemAt(0).text.toString())
    }
}

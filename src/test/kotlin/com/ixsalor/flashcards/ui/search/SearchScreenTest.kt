/*
 * Exercises search: openSearchOverCards signs in, writes three cards straight into the repository
 * and opens search, then the tests type into the query field, switch the tag filter and edit a
 * result. Expected counts come from the search_results_count plural, so the checks follow its
 * wording for any count.
 */
package com.ixsalor.flashcards.ui.search

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performClick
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
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class SearchScreenTest {
    @get:Rule(order = 0)
    val standIn = StandInRule()

    @get:Rule(order = 1)
    val app = appRule()

    /**
     * The count is passed both as the quantity and as the format argument, so results(2) is the
     * plural text filled with 2.
     */
    private fun results(n: Int) = app.activity.resources.getQuantityString(R.plurals.search_results_count, n, n)

    /** Signs in with three cards in a deck: hola (greet), pan and paella (food); opens search. */
    private fun openSearchOverCards() {
        val account = app.signIn(standIn, "ann@example.com")
        runBlocking {
            val repo = standIn.container.repository
            val deck = repo.createDeck(account, "Vocab", "", "")
            repo.saveCard(account, null, deck, "basic", mapOf("front" to "hola", "back" to "hello"), listOf("greet"))
            repo.saveCard(account, null, deck, "basic", mapOf("front" to "pan", "back" to "bread"), listOf("food"))
            repo.saveCard(account, null, deck, "basic", mapOf("front" to "paella", "back" to "rice"), listOf("food"))
        }
        // The deck must be on screen before openSearch looks for the app bar button.
        app.waitFor("Vocab")
        openSearch()
    }

    private fun openSearch() {
        // The app bar's search button has no label: it is the first button without text or description.
        val unlabelled = SemanticsMatcher("unlabelled") {
            SemanticsProperties.Text !in it.config && SemanticsProperties.ContentDescription !in it.config
        }
        app.onAllNodes(hasClickAction() and unlabelled)[0].performClick()
        // The prompt is what search shows with no query, as the clear check below also relies on.
        app.waitFor(app.text(R.string.search_prompt))
    }

    @Test
    fun searchByTextAndByTagsWithTheirEmptyStates() {
        openSearchOverCards()
        val query = app.onNode(hasSetTextAction())
        query.performTextInput("hola")
        app.waitFor(results(1))
        query.performTextReplacement("zzz")
        app.waitFor(app.text(R.string.search_no_results))
        app.tap(R.string.clear_search)
        app.waitFor(app.text(R.string.search_prompt))

        // With the food tag opened, pan and paella match; typing pae narrows to paella, hola then
        // gives none because hola is tagged greet, and clearing the filters leaves hola's one
        // result.
        app.open("food")
        app.waitFor(results(2))
        query.performTextInput("pae")
        app.waitFor(results(1))
        query.performTextReplacement("hola")
        app.waitFor(app.text(R.string.search_no_results))
        app.click(app.text(R.string.search_clear_filters))
        app.waitFor(results(1))
    }

    @Test
    fun editAResultThenCloseSearchWhichClearsTheQuery() {
        openSearchOverCards()
        app.onNode(hasSetTextAction()).performTextInput("pan")
        app.waitFor(results(1))
        // The query field also reads pan, so it is excluded to click the result itself.
        app.onNode(hasText("pan") and !hasSetTextAction()).performClick()
        app.waitFor(app.text(R.string.card_editor_edit))
        app.field(R.string.back).performTextReplacement("loaf")
        app.click(app.text(R.string.save))
        app.waitFor("loaf")

        app.tap(R.string.back_action)
        app.waitFor("Vocab")
        openSearch()
        // Closing search cleared the query, so after reopening no result shows and the edited
        // back, loaf, is absent.
        app.waitFor("loaf", present = false)
    }
}

/*
 * Drives the review screen end to end: each test signs an account in, seeds decks through standIn,
 * then reveals, rates, swipes or plays cards and checks the view model's state and what the
 * backend stored. Rating buttons are found by the start of their content description, which also
 * carries the interval, and ratingLabel rebuilds that whole description from string resources so
 * it can be compared exactly. Server state is only checked inside eventually, after runSync, and
 * the rule orders make standIn exist before app starts.
 */
package com.ixsalor.flashcards.ui.review

import android.speech.tts.TextToSpeech
import androidx.compose.ui.test.assertContentDescriptionEquals
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import androidx.compose.ui.test.swipeRight
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.ixsalor.flashcards.AppRule
import com.ixsalor.flashcards.ProductViewModel
import com.ixsalor.flashcards.R
import com.ixsalor.flashcards.api.UpdateMeRequestDto
import com.ixsalor.flashcards.appRule
import com.ixsalor.flashcards.data.scheduler.Ratings
import com.ixsalor.flashcards.click
import com.ixsalor.flashcards.eventually
import com.ixsalor.flashcards.product
import com.ixsalor.flashcards.runSync
import com.ixsalor.flashcards.seedDeck
import com.ixsalor.flashcards.shownCard
import com.ixsalor.flashcards.signIn
import com.ixsalor.flashcards.testing.StandInRule
import com.ixsalor.flashcards.text
import com.ixsalor.flashcards.waitFor
import java.util.concurrent.CountDownLatch
import kotlin.concurrent.thread
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowTextToSpeech

@RunWith(AndroidJUnit4::class)
class ReviewTest {
    /**
     * Order 0 makes this the outer rule: JUnit starts it before app and finishes it after app, so
     * its backend and container exist for the app rule's whole run.
     */
    @get:Rule(order = 0)
    val standIn = StandInRule()

    @get:Rule(order = 1)
    val app = appRule()

    /**
     * Maps each rating constant to its label resource; getValue throws NoSuchElementException for
     * a rating missing here, so every value in Ratings.ALL needs an entry.
     */
    private val ratingNames = mapOf(Ratings.AGAIN to R.string.again, Ratings.HARD to R.string.hard, Ratings.GOOD to R.string.good, Ratings.EASY to R.string.easy)

    /** What a rating button says: its label and the interval it would give. */
    private fun AppRule.ratingLabel(rating: Int, days: Double): String {
        // intervalLabelParts splits the interval in days into the number and unit the label shows;
        // the string is rebuilt here so a button's whole content description can be compared.
        val (value, unit) = intervalLabelParts(days)
        // The when has no else branch, so it must cover every IntervalUnit; a new unit needs its
        // string resource here too.
        val res = when (unit) {
            IntervalUnit.Minutes -> R.string.interval_minutes
            IntervalUnit.Hours -> R.string.interval_hours
            IntervalUnit.Days -> R.string.interval_days
        }
        return text(R.string.rating_with_interval, text(ratingNames.getValue(rating)), text(res, value))
    }

    /**
     * Matches a substring because the full description also holds the interval (see ratingLabel);
     * the rating's label alone finds the button.
     */
    private fun AppRule.rate(rating: Int) =
        onNodeWithContentDescription(text(ratingNames.getValue(rating)), substring = true).performClick()

    @Test
    fun theSelectedDecksDueCardsAreRevealedRatedToTheEndAndScheduledOnTheServer() {
        val account = app.signIn(standIn, "ann@example.com")
        standIn.seedDeck(account, "Spanish", "uno", "dos", "tres")
        standIn.seedDeck(account, "German", "eins")
        app.waitFor("Spanish")
        app.click("Spanish")
        app.click(app.text(R.string.review))
        // Two decks are seeded but only Spanish is opened, so a queue of three shows that German's
        // one card was left out.
        app.eventually { app.product.state.value.reviewQueue.size == 3 }
        // Card id to the interval the device predicted for the rating given to it; after the
        // session these must equal what the server stored.
        val expected = mutableMapOf<String, Double>()
        listOf(Ratings.AGAIN, Ratings.GOOD, Ratings.EASY).forEachIndexed { i, rating ->
            val card = app.shownCard
            app.waitFor(app.text(R.string.tap_to_reveal))
            // The first card is revealed by tapping it, the others by the button.
            app.click(if (i == 0) card.fields.getValue("front") else app.text(R.string.reveal_answer_action))
            app.waitFor(card.fields.getValue("back"))
            // Read while the card is still unrated, so this is the interval the chosen rating is
            // expected to give it.
            expected[card.id] = app.product.localPreviewIntervals(card).getValue(rating)
            // A quick second tap on the second card, while its rating is still being written, is ignored:
            // it is rated once and the third is still shown.
            if (i == 1) standIn.whileWritesWait { repeat(2) { app.product.rate(rating) } } else app.rate(rating)
            // Each rating moves reviewIndex on by one; at i = 1, reaching 2 is what shows the
            // doubled call counted once.
            app.eventually { app.product.state.value.reviewIndex == i + 1 }
        }
        app.waitFor(app.text(R.string.session_complete))
        app.waitFor(app.text(R.string.session_complete_message))
        // runSync is repeated on each try until the server copies match: reps + lapses == 1 means
        // one review recorded per card, whichever of the two counters it raised, and the interval
        // must equal the local preview exactly.
        app.eventually {
            app.runSync(account)
            runBlocking { expected.all { (id, days) -> standIn.container.api.getCard(id).sched.let { it.reps + it.lapses == 1 && it.interval == days } } }
        }
    }

    @Test
    fun swipingTheRevealedCardRightRatesGoodAndLeftAgain() {
        val account = app.signIn(standIn, "ann@example.com")
        val deckId = standIn.seedDeck(account, "Spanish", "uno", "dos")
        app.click(app.text(R.string.review))
        listOf(Ratings.GOOD, Ratings.AGAIN).forEachIndexed { i, rating ->
            app.waitFor(app.text(R.string.tap_to_reveal))
            val card = app.shownCard
            // The preview is read before reveal and swipe, while the card is unrated; GOOD is used
            // for the first card and AGAIN for the second.
            val days = app.product.localPreviewIntervals(card).getValue(rating)
            app.click(app.text(R.string.reveal_answer_action))
            // The revealed card is the clickable node showing the front; swiping it right rates
            // GOOD, left rates AGAIN.
            app.onNode(hasClickAction() and hasText(card.fields.getValue("front"))).performTouchInput {
                if (rating == Ratings.GOOD) swipeRight() else swipeLeft()
            }
            app.eventually { app.product.state.value.reviewIndex == i + 1 }
            // Reads the card back from the local repository: first() takes the flow's first list,
            // and single throws unless exactly one card has that id.
            val stored = runBlocking { standIn.container.repository.cards(account, deckId).first().single { it.id == card.id } }
            // A delta of 0.0 means the stored interval must equal the preview exactly.
            assertEquals(days, stored.sched.interval, 0.0)
        }
    }

    @Test
    fun ratingButtonsShowTheLocalIntervalsAndThenTheServersPreview() {
        val account = app.signIn(standIn, "ann@example.com")
        standIn.seedDeck(account, "Spanish", "uno", "dos")
        // The server schedules by FSRS while the device still holds SM-2, so the two previews differ.
        runBlocking { standIn.container.api.updateMe(UpdateMeRequestDto(sr_algorithm = "fsrs")) }
        // With the backend unavailable the first card's server preview cannot arrive, so the
        // buttons must show the local intervals.
        standIn.backend.unavailable = true
        app.click(app.text(R.string.review))
        app.waitFor(app.text(R.string.tap_to_reveal))
        val first = app.shownCard
        app.click(app.text(R.string.reveal_answer_action))
        val local = app.product.localPreviewIntervals(first)
        // Every rating's whole description is compared, which checks both its label and its
        // interval.
        for (rating in Ratings.ALL) {
            app.onNodeWithContentDescription(app.text(ratingNames.getValue(rating)), substring = true)
                .assertContentDescriptionEquals(app.ratingLabel(rating, local.getValue(rating)))
        }
        // A preview asked for while the server was away must have failed before it comes back.
        val jobs = ProductViewModel::class.java.getDeclaredField("previewJobs")
            .apply { isAccessible = true }.get(app.product) as Map<*, *>
        // previewJobs is private, so it is read by reflection; each value is cast to Job, which
        // throws for anything else.
        app.eventually { jobs.values.none { (it as Job).isActive } }
        standIn.backend.unavailable = false
        app.rate(Ratings.GOOD)
        app.waitFor(app.text(R.string.tap_to_reveal))
        val second = app.shownCard
        // The server's own preview for the next card, keyed by rating.
        val server = runBlocking { standIn.container.api.previewReview(second.id) }.previews.associate { it.rating to it.interval_days }
        // The two previews must differ, or the final wait could not tell the server's label from
        // the local one.
        assertNotEquals(app.product.localPreviewIntervals(second)[Ratings.GOOD], server[Ratings.GOOD])
        app.click(app.text(R.string.reveal_answer_action))
        val label = app.ratingLabel(Ratings.GOOD, server.getValue(Ratings.GOOD))
        // After reveal, the GOOD button's description must come to show the server's interval.
        app.eventually { app.onAllNodesWithContentDescription(label).fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun withNothingDueReviewSaysSoAndOffersARefresh() {
        app.signIn(standIn, "ann@example.com")
        app.click(app.text(R.string.review))
        app.waitFor(app.text(R.string.no_cards_due))
        app.waitFor(app.text(R.string.refresh_queue))
    }

    @Test
    fun theShownFaceIsSpokenByTheDevicesTextToSpeech() {
        val account = app.signIn(standIn, "ann@example.com")
        standIn.seedDeck(account, "Spanish", "uno")
        app.click(app.text(R.string.review))
        app.waitFor(app.text(R.string.tap_to_reveal))
        app.onNodeWithContentDescription(app.text(R.string.audio_play)).performClick()
        val tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance())
        // Robolectric's engine reports its start only when asked; the request waits for it.
        tts.onInitListener.onInit(TextToSpeech.SUCCESS)
        // The spoken text must be the shown front, uno.
        assertEquals("uno", tts.lastSpokenText)
    }
}

/** Runs [block] while another thread holds a database transaction, so the app's writes wait until it ends. */
private fun StandInRule.whileWritesWait(block: () -> Unit) {
    // held opens once the other thread's transaction has begun; release lets that transaction
    // finish.
    val held = CountDownLatch(1)
    val release = CountDownLatch(1)
    thread { container.database.runInTransaction { held.countDown(); release.await() } }
    // Waits until the transaction is open, or block could run before anything is held.
    held.await()
    // finally frees the transaction even if block throws, so the other thread and the database are
    // not left waiting.
    try { block() } finally { release.countDown() }
}

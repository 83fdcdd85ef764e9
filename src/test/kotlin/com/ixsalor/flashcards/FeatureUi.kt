package com.ixsalor.flashcards

import android.os.Looper
import androidx.compose.ui.test.onAllNodesWithText
import com.ixsalor.flashcards.api.CardDto
import com.ixsalor.flashcards.testing.StandInRule
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf

/** A deck named [name] with a basic card per front ("uno" → back "uno!"), synced to the stand-in; returns its id. */
fun StandInRule.seedDeck(account: String, name: String, vararg fronts: String): String = runBlocking {
    val repo = container.repository
    val deckId = repo.createDeck(account, name, "", "")
    fronts.forEach { repo.saveCard(account, null, deckId, "basic", mapOf("front" to it, "back" to "$it!"), emptyList()) }
    container.syncEngine.sync(account)
    deckId
}

/** Like waitFor, moving the main looper's clock (view-model delays: polling, debounce) while waiting. */
fun AppRule.waitAdvancing(text: String, present: Boolean = true) = waitUntil(30_000) {
    // Each poll moves the clock forward by 500ms, so delayed view-model work such as debounces
    // runs without real waiting.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
    onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() == present
}

/** The card the review shows now. */
val AppRule.shownCard: CardDto get() = product.state.value.let { it.reviewQueue[it.reviewIndex] }

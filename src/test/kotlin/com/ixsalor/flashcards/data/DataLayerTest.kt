/*
 * Each test signs an account in through standIn.signIn, changes data through repo and pushes and
 * pulls with engine.sync. A second Device, with its own in-memory database and SyncEngine, plays
 * another installation, so the tests can check what reaches the server and what comes back from
 * it. settled() adds up the pending and failed changes; 0 means every local change has been
 * accepted.
 */
package com.ixsalor.flashcards.data

import android.content.Context
import android.os.Looper
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import com.ixsalor.flashcards.data.imports.ImportOutcome
import com.ixsalor.flashcards.data.imports.ImportParseResult.Readable
import com.ixsalor.flashcards.data.imports.JsonImport
import com.ixsalor.flashcards.data.local.FlashcardsDatabase
import com.ixsalor.flashcards.data.local.LocalMutationStore
import com.ixsalor.flashcards.data.scheduler.Ratings
import com.ixsalor.flashcards.data.sync.SyncEngine
import com.ixsalor.flashcards.data.sync.SyncWorker
import com.ixsalor.flashcards.testing.StandInRule
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.HttpException

/** The data layer's jobs through Repository, SyncEngine and SyncWorker as AppContainer builds them, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class DataLayerTest {
    @get:Rule
    val standIn = StandInRule()

    /**
     * These are getters, so each use reads the container that StandInRule set up for the running
     * test.
     */
    private val context: Context get() = ApplicationProvider.getApplicationContext()
    private val repo get() = standIn.container.repository
    private val engine get() = standIn.container.syncEngine

    /** A second device of the signed-in account: a fresh database, built as AppContainer builds its own. */
    private inner class Device {
        val db = Room.inMemoryDatabaseBuilder(context, FlashcardsDatabase::class.java).build()
        val repo = Repository(db, LocalMutationStore(db), { "device-2" })
        val engine = SyncEngine(standIn.container.api, db)
    }

    /**
     * Unsynced count plus failed count; 0 means the account's queue has drained with no failures.
     */
    private suspend fun settled(account: String) = repo.unsyncedChangesCount(account) + repo.failedSyncCount(account).first()

    @Test
    fun decksAndCardsOfEachTypeReachASecondDeviceAndLeaveWithTheirDeck() = runBlocking {
        val acc = standIn.signIn("ann@example.com")
        val deckId = repo.createDeck(acc, "Spanish", "", "")
        repo.updateDeck(acc, repo.decks(acc).first().single(), "Español", "words", "#336699")
        val fields = mapOf(
            "basic" to mapOf("front" to "hola", "back" to "hello"),
            "basic_reversed" to mapOf("front" to "gato", "back" to "cat"),
            "sentence" to mapOf("word" to "perro", "sentence" to "El perro ladra", "translation" to "The dog barks"),
            "cloze" to mapOf("text" to "{{c1::Madrid}} es la capital"),
        )
        // Each type is saved as a new card (null), tagged core and its own type name.
        fields.forEach { (type, f) -> repo.saveCard(acc, null, deckId, type, f, listOf("core", type)) }
        val basic = repo.cards(acc, deckId).first().single { it.card_type == "basic" }
        // Passing the loaded card edits it in place: back becomes hi and its tags become just
        // core.
        repo.saveCard(acc, basic, deckId, "basic", mapOf("front" to "hola", "back" to "hi"), listOf("core"))
        // Tags come back sorted and listed once each. basic's own tag is gone after the edit, so
        // four remain out of the five used.
        assertEquals(listOf("basic_reversed", "cloze", "core", "sentence"), repo.tags(acc).first())

        engine.sync(acc)
        assertEquals(0, settled(acc))
        val other = Device()
        other.engine.sync(acc)
        // The second device sees the deck's renamed name, description and color, not the values
        // from creation.
        assertEquals(listOf("Español", "words", "#336699"), other.repo.decks(acc).first().single().let { listOf(it.name, it.description, it.color) })
        val pulled = other.repo.cards(acc, deckId).first()
        assertEquals(fields.keys, pulled.map { it.card_type }.toSet())
        // Only the edited fields arrive, not those of the first save.
        assertEquals(mapOf("front" to "hola", "back" to "hi"), pulled.single { it.card_type == "basic" }.fields)

        // One card alone, then the deck with the rest: the deck's delete goes after its cards'.
        repo.deleteCard(acc, repo.cards(acc, deckId).first().single { it.card_type == "cloze" })
        repo.deleteDeck(acc, repo.decks(acc).first().single())
        // Deleting the deck also removes its remaining cards locally.
        assertEquals(0, repo.cards(acc, deckId).first().size)
        engine.sync(acc)
        assertEquals(0, settled(acc))
        other.engine.sync(acc)
        // Deck and cards are both gone on the second device as well.
        assertEquals(0, other.repo.decks(acc).first().size + other.repo.cards(acc, deckId).first().size)
    }

    @Test
    fun reviewFollowsTheProfileAndIsResubmittedAfterAStaleCardVersion() = runBlocking {
        val acc = standIn.signIn("bo@example.com")
        val deckId = repo.createDeck(acc, "Deck", "", "")
        repo.saveCard(acc, null, deckId, "basic", mapOf("front" to "a", "back" to "b"), emptyList())
        repo.saveCard(acc, null, repo.createDeck(acc, "Other", "", ""), "basic", mapOf("front" to "c", "back" to "d"), emptyList())
        engine.sync(acc)
        // Two cards in two decks are due across the account; passing deckId narrows the list to
        // one.
        assertEquals(2, repo.due(acc).size)
        val card = repo.due(acc, deckId).single()
        // The local preview covers every rating, and the server's preview lists ratings 1 to 4.
        assertEquals(Ratings.ALL.toSet(), repo.previewIntervals(card).keys)
        assertEquals(listOf(1, 2, 3, 4), standIn.container.api.previewReview(card.id).previews.map { it.rating })

        // Another device edits the card, so this device reviews a stale version: 409, re-read, retry.
        val other = Device()
        other.engine.sync(acc)
        // The other device edits the card and pushes, so this device's copy is now an older
        // version.
        other.repo.saveCard(acc, other.repo.cards(acc, deckId).first().single(), deckId, "basic", mapOf("front" to "a2", "back" to "b"), emptyList())
        other.engine.sync(acc)
        // The profile switches to fsrs before the review, and afterwards the stored schedule
        // reports fsrs.
        repo.applySchedulingProfile(acc, "fsrs", null)
        repo.recordReview(acc, card, 3)
        assertEquals("fsrs", repo.cards(acc, deckId).first().single().sched.algorithm)
        // The reviewed card is no longer due; only the other deck's card remains.
        assertEquals(1, repo.due(acc).size)
        // An outage marks the review retryable: still unsynced, not failed, and sent by the next sync.
        standIn.backend.unavailable = true
        // sync throws during the outage, and runCatching keeps the test going.
        assertTrue(runCatching { engine.sync(acc) }.isFailure)
        assertEquals(listOf(1, 0), listOf(repo.unsyncedChangesCount(acc), repo.failedSyncCount(acc).first()))
        standIn.backend.unavailable = false

        engine.sync(acc)
        assertEquals(0, settled(acc))
        val synced = repo.cards(acc, deckId).first().single()
        // After resubmission the card has the other device's front, a2, and version 3 from the
        // server.
        assertEquals(listOf("a2", 3L), listOf(synced.fields["front"], synced.version))
    }

    @Test
    fun searchNeedsTheTextAndEveryChosenTagAndTakesWildcardsLiterally() = runBlocking {
        // This account never signs in, and the test uses only local search.
        val acc = "local"
        val deckId = repo.createDeck(acc, "D", "", "")
        for ((front, tags) in listOf("50% off" to listOf("sale"), "500 offers" to listOf("sale", "promo"), "snake_case" to emptyList(), "snakeXcase" to emptyList())) {
            repo.saveCard(acc, null, deckId, "basic", mapOf("front" to front, "back" to "x"), tags)
        }
        suspend fun find(text: String, vararg tags: String) = repo.search(acc, text, tags.toList()).first().map { it.fields["front"] }.toSet()
        // % is matched literally, so only the front that contains 50% matches, not 500 offers.
        assertEquals(setOf("50% off"), find("50%"))
        // _ is literal too, so snakeXcase does not match.
        assertEquals(setOf("snake_case"), find("e_c"))
        // Blank text matches every card.
        assertEquals(setOf("50% off", "500 offers", "snake_case", "snakeXcase"), find(" "))
        // Tag matching ignores case: Sale finds the sale tag.
        assertEquals(setOf("50% off", "500 offers"), find("off", "Sale"))
        // Every chosen tag is required, so only the card carrying both promo and sale matches.
        assertEquals(setOf("500 offers"), find("off", "promo", "sale"))
        // No card has both the text and the tag.
        assertEquals(emptySet<String>(), find("snake", "sale"))
    }

    @Test
    fun importCreatesTheDeckThenAddsOnlyNewCardsToIt() = runBlocking {
        val acc = standIn.signIn("cy@example.com")
        // Builds a version-1 payload with one basic card per front. The cast to Readable fails the
        // test if parsing does not succeed.
        fun parsed(deck: String, vararg fronts: String) = (JsonImport.parse(
            """{"version": 1, "deck": {"name": "$deck"}, "cards": [${fronts.joinToString { """{"type": "basic", "fields": {"front": "$it", "back": "to go"}}""" }}]}""",
        ) as Readable).value
        // ' IR ' matches ir once it is trimmed and case-folded, so of three fronts two are new and
        // one is a duplicate. That gives the counts 2 and 1, with the deck created (true).
        val first = repo.planImport(acc, parsed("Verbs", "ir", " IR ", "ser"))
        val created = repo.importCards(acc, first)
        assertEquals(ImportOutcome(created.deckId, true, 2, 1, 0), created)
        // ' verbs' matches Verbs once trimmed and case-folded, so existingDeckId points at that
        // deck and nothing is created. ser is already there and only comer is new.
        val second = repo.planImport(acc, parsed(" verbs", "ser", "comer"))
        assertEquals(created.deckId, second.existingDeckId)
        assertEquals(ImportOutcome(created.deckId, false, 1, 1, 0), repo.importCards(acc, second))
        engine.sync(acc)
        assertEquals(0, settled(acc))
        // Three cards in all: ir, ser and comer.
        assertEquals(3, repo.cards(acc, created.deckId).first().size)
    }

    @Test
    fun anOutageStaysQueuedAndFailedPushesAreCountedUntilRequeued() = runBlocking {
        val acc = standIn.signIn("di@example.com")
        val deckId = repo.createDeck(acc, "D", "", "")
        repo.saveCard(acc, null, deckId, "basic", mapOf("front" to "a", "back" to "b"), emptyList())
        repo.saveCard(acc, null, deckId, "basic", mapOf("front" to "c", "back" to "d"), emptyList())
        standIn.backend.unavailable = true
        // During the outage the HttpException propagates out of sync.
        assertTrue(runCatching { engine.sync(acc) }.exceptionOrNull() is HttpException)
        // 3 pending, the deck and its two cards, and none failed, since an outage does not mark
        // changes as failed.
        assertEquals(listOf(3, 0), listOf(repo.unsyncedChangesCount(acc), repo.failedSyncCount(acc).first()))
        standIn.backend.unavailable = false
        engine.sync(acc)
        assertEquals(0, settled(acc))

        // Another device edits card a and deletes card c; this device, not yet pulled, does the same.
        val other = Device()
        other.engine.sync(acc)
        // Sorted by front, so a comes before c.
        val (a, c) = other.repo.cards(acc, deckId).first().sortedBy { it.fields["front"] }
        other.repo.saveCard(acc, a, deckId, "basic", mapOf("front" to "a", "back" to "theirs"), emptyList())
        other.repo.deleteCard(acc, c)
        other.engine.sync(acc)
        // This device still holds the versions it had before the other device's changes.
        val (myA, myC) = repo.cards(acc, deckId).first().sortedBy { it.fields["front"] }
        repo.saveCard(acc, myA, deckId, "basic", mapOf("front" to "a", "back" to "mine"), emptyList())
        repo.deleteCard(acc, myC)
        engine.sync(acc)
        // The edit conflicts and the delete is rejected (the card is gone): both count as failed.
        assertEquals(2, repo.failedSyncCount(acc).first())

        // Requeued, the edit goes again on the server's version; the delete of a gone card is dropped.
        repo.requeueFailedSync(acc)
        assertEquals(listOf(1, 0), listOf(repo.unsyncedChangesCount(acc), repo.failedSyncCount(acc).first()))
        engine.sync(acc)
        assertEquals(0, settled(acc))
        other.engine.sync(acc)
        // The requeued edit wins: the second device now has back mine, on the only card left.
        assertEquals("mine", other.repo.cards(acc, deckId).first().single().fields["back"])
    }

    @Test
    fun signOutCleanupKeepsTheOtherAccountAndAFreshPullBringsTheDataBack() = runBlocking {
        val ann = standIn.signIn("ann@example.com")
        repo.createDeck(ann, "Ann's", "", "")
        engine.sync(ann)
        val bob = standIn.signIn("bob@example.com")
        repo.createDeck(bob, "Bob's", "", "")
        engine.sync(bob)
        repo.createDeck(bob, "Bob's unsynced", "", "")

        // Clears only bob's data, both the decks and the unsynced queue.
        standIn.container.accountDataCleaner.clear(bob)
        assertEquals(0, repo.decks(bob).first().size + repo.unsyncedChangesCount(bob))
        assertEquals(listOf("Ann's"), repo.decks(ann).first().map { it.name })
        // Ann's sync state row is still present after bob is cleared.
        assertNotNull(standIn.container.database.syncDao().state(ann))

        standIn.signIn("bob@example.com")
        engine.sync(bob)
        // Only the synced deck comes back; the unsynced one was lost in the cleanup.
        assertEquals(listOf("Bob's"), repo.decks(bob).first().map { it.name })
    }

    @Test
    fun syncWorkerSyncsItsAccount() = runBlocking {
        val acc = standIn.signIn("eve@example.com")
        repo.createDeck(acc, "D", "", "")
        // Enqueued as unique work named sync: followed by the account, which is how it is looked
        // up on the next lines.
        SyncWorker.enqueue(context, acc)
        val workManager = WorkManager.getInstance(context)
        val id = workManager.getWorkInfosForUniqueWork("sync:$acc").get().single().id
        // The test driver marks the work's constraints as met so it can run.
        WorkManagerTestInitHelper.getTestDriver(context)!!.setAllConstraintsMet(id)
        // Polls for up to 10 seconds, idling the main looper each round so that posted tasks run.
        val deadline = System.currentTimeMillis() + 10_000
        while (!workManager.getWorkInfoById(id).get()!!.state.isFinished && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // The worker must finish with success and leave nothing pending or failed.
        assertEquals(WorkInfo.State.SUCCEEDED, workManager.getWorkInfoById(id).get()!!.state)
        assertEquals(0, settled(acc))
    }
}

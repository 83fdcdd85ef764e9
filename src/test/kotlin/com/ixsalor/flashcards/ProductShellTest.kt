/*
 * Drives the signed-in app shell against the backend of StandInRule: which tabs each role gets,
 * losing the admin role, starting a review, sync progress, one-shot error messages, and how edits
 * and conflicts travel to a second device. Rule order matters: standIn (order 0) is applied before
 * app (order 1), so the backend and its container exist before the activity starts. Each test
 * signs in with app.signIn, acts through the UI or through app.product, and then waits with
 * eventually or waitFor, because state changes arrive asynchronously. Tests that depend on sync
 * call app.runSync inside eventually, so every polling round runs one sync and then checks again.
 */
package com.ixsalor.flashcards

import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.onAllNodesWithText
import androidx.room.Room
import com.ixsalor.flashcards.api.AdminRoleRequestDto
import com.ixsalor.flashcards.api.ApiClient
import com.ixsalor.flashcards.api.RequestCodeRequestDto
import com.ixsalor.flashcards.api.VerifyCodeRequestDto
import com.ixsalor.flashcards.session.HttpTokenRefresher
import com.ixsalor.flashcards.session.RefreshTokenStore
import com.ixsalor.flashcards.session.SessionManager
import java.io.File
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.ixsalor.flashcards.data.Repository
import com.ixsalor.flashcards.data.local.FlashcardsDatabase
import com.ixsalor.flashcards.data.local.LocalMutationStore
import com.ixsalor.flashcards.data.sync.SyncEngine
import com.ixsalor.flashcards.testing.StandInRule
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

@RunWith(AndroidJUnit4::class)
class ProductShellTest {
    /**
     * Set in init, which runs before any rule is applied, so the property is already in place when
     * StandInRule sets up its backend. The two e-mails listed here are the ones the admin tests
     * sign in with.
     */
    init {
        // The stand-in's own setting: these e-mails sign in as admins.
        System.setProperty("standin.admins", "root@example.com,boss@example.com")
    }

    @get:Rule(order = 0)
    val standIn = StandInRule()

    @get:Rule(order = 1)
    val app = appRule()

    /** A second device of the account, on its own database. */
    private inner class Device(val account: String) {
        // In-memory and separate from the app's database, so this device shares only what passes
        // through the server, and it is gone when the test ends. Its repository has a fixed device
        // id of its own.
        val db = Room.inMemoryDatabaseBuilder(app.activity, FlashcardsDatabase::class.java).build()
        val repo = Repository(db, LocalMutationStore(db), { "device-2" })

        /** Syncs, then answers the decks. */
        fun decks() = runBlocking {
            // Pulls through the same api as the app's container, so it sees whatever the app has
            // already pushed for this account.
            SyncEngine(standIn.container.api, db).sync(account)
            repo.decks(account).first()
        }
    }

    @Test
    fun aUserHasDecksReviewAndSettingsButNoAdmin() {
        app.signIn(standIn, "ann@example.com")
        listOf(R.string.decks, R.string.review, R.string.settings).forEach { app.waitFor(app.text(it)) }
        // present = false waits until the Admin label is absent, because a plain user must never
        // get that entry.
        app.waitFor(app.text(R.string.admin), present = false)
    }

    /**
     * The wide-screen qualifier gives the layout with a navigation rail, which is where the Admin
     * entry is looked for.
     */
    @Test
    @Config(qualifiers = "w900dp-h600dp")
    fun anAdminAlsoHasAdminOnTheRail() {
        app.signIn(standIn, "root@example.com")
        app.click(app.text(R.string.admin))
        app.waitFor(app.text(R.string.admin_tab_users))
    }

    @Test
    @Config(qualifiers = "w900dp-h600dp")
    fun anAdminWhoLosesTheRoleFallsBackToDecks() {
        val root = app.signIn(standIn, "root@example.com")
        app.click(app.text(R.string.admin))
        app.waitFor(app.text(R.string.admin_tab_users))
        // Another admin, on another device, makes root a plain user.
        val boss = SessionManager(object : RefreshTokenStore {
            var token: String? = null
            override fun read() = token
            override fun write(token: String) { this.token = token }
            override fun clear() { token = null }
        }, HttpTokenRefresher(standIn.container.publicApi))
        runBlocking {
            val publicApi = standIn.container.publicApi
            publicApi.requestCode(RequestCodeRequestDto("boss@example.com"))
            // The code is read back from the backend with lastCode rather than received by mail,
            // and !! fails the test if no code was issued. install stores the tokens that
            // verifyCode returned.
            boss.install(publicApi.verifyCode(VerifyCodeRequestDto("boss@example.com", standIn.backend.lastCode("boss@example.com")!!, "d2", "Other")))
            // A separate ApiClient, authenticated as boss and given its own cache folder, demotes
            // root. root is the account id that signIn returned.
            ApiClient.build(standIn.backend.baseUrl, boss, File(app.activity.cacheDir, "boss")).setAdminUserRole(root, AdminRoleRequestDto("user"))
        }
        // Root's app hears of it when its expired access token is refreshed.
        standIn.backend.expireAccessTokens()
        // After expiry the next sync has to refresh the token, and the test expects the role
        // change to become visible through that refresh. Every round runs one sync, until no node
        // with the Admin text is left.
        app.eventually { app.runSync(root); app.onAllNodesWithText(app.text(R.string.admin)).fetchSemanticsNodes().isEmpty() }
        // The admin users tab must also close, so the app has left the Admin screen and not only
        // the rail entry.
        app.waitFor(app.text(R.string.admin_tab_users), present = false)
    }

    @Test
    fun tappingReviewStartsAReviewOfTheSelectedDeck() {
        app.signIn(standIn, "ann@example.com")
        // Calls on product run on the UI thread. createDeck completes asynchronously, which is why
        // the state is polled below.
        app.runOnUiThread { app.product.createDeck("Spanish") }
        app.eventually { app.product.state.value.decks.isNotEmpty() }
        val deck = app.product.state.value.decks.single()
        app.runOnUiThread {
            // null as the first argument makes a new card. The deck is then selected so that
            // state.cards fills before Review is tapped.
            app.product.saveCard(null, deck.id, "basic", mapOf("front" to "hola", "back" to "hi"), emptyList())
            app.product.selectDeck(deck)
        }
        app.eventually { app.product.state.value.cards.isNotEmpty() }
        app.click(app.text(R.string.review))
        // The review that opens shows the saved card's front text.
        app.waitFor("hola")
    }

    @Test
    fun syncNowShowsProgressUntilTheSyncHasRun() {
        val account = app.signIn(standIn, "ann@example.com")
        val (syncNow, inProgress) = app.text(R.string.sync_now) to app.text(R.string.sync_in_progress)
        // Syncs each round until the Sync now button, found by its content description, exists.
        app.eventually { app.runSync(account); app.onAllNodesWithContentDescription(syncNow).fetchSemanticsNodes().isNotEmpty() }
        app.onNodeWithContentDescription(syncNow).performClick()
        // After the click, a node described as in progress must appear.
        app.eventually { app.onAllNodesWithContentDescription(inProgress).fetchSemanticsNodes().isNotEmpty() }
        // Progress stays until a sync has actually run, so each round runs one until the
        // in-progress node is gone.
        app.eventually { app.runSync(account); app.onAllNodesWithContentDescription(inProgress).fetchSemanticsNodes().isEmpty() }
    }

    @Test
    fun anInvalidOperationShowsItsMessageOnce() {
        app.signIn(standIn, "ann@example.com")
        // A blank name is invalid. The validation message must appear, and state.message must then
        // return to null, so the message is shown once and not again.
        app.runOnUiThread { app.product.createDeck(" ") }
        app.waitFor(app.text(R.string.error_validation))
        app.eventually { app.product.state.value.message == null }
    }

    @Test
    fun anEditIsSyncedToTheStandIn() {
        val account = app.signIn(standIn, "ann@example.com")
        val other = Device(account)
        app.runOnUiThread { app.product.createDeck("Spanish") }
        // Each round syncs both sides: runSync pushes from the app and other.decks() pulls, until
        // the new deck reaches the second device.
        app.eventually { app.runSync(account); other.decks().any { it.name == "Spanish" } }
    }

    @Test
    fun aConflictShowsTheFailuresBannerAndRetrySyncsIt() {
        val account = app.signIn(standIn, "ann@example.com")
        val other = Device(account)
        app.runOnUiThread { app.product.createDeck("Spanish") }
        // Waits until the synced deck carries a version above 0, so the second device can pull it
        // and rename it.
        app.eventually { app.runSync(account); app.product.state.value.decks.any { it.version > 0 } }
        // The other device renames it first, so this device's edit meets a newer version.
        runBlocking { other.repo.updateDeck(other.account, other.decks().single(), "Español", "", "") }
        // Syncs the other device again so its rename reaches the server before this device makes
        // its own edit.
        other.decks()
        app.runOnUiThread { app.product.updateDeck(app.product.state.value.decks.single(), "Castellano", "") }
        // The plural text for exactly one failed change, which is what the banner should show.
        val failed = app.activity.resources.getQuantityString(R.plurals.sync_failed_changes, 1, 1)
        // This device pushes Castellano against the older version; the server rejects it, and
        // failedSyncCount becomes 1.
        app.eventually { app.runSync(account); app.product.state.value.failedSyncCount == 1 }
        app.waitFor(failed)
        // Retry queues the failed change again. The following syncs send it, and the second device
        // ends with Castellano, so the retried edit replaces the rename.
        app.click(app.text(R.string.sync_retry))
        app.eventually { app.runSync(account); other.decks().single().name == "Castellano" }
        // Once nothing has failed any more, the banner is gone.
        app.waitFor(failed, present = false)
    }
}

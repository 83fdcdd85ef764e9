/*
 * Drives the admin screens end to end. StandInRule starts the backend with two admin emails, and
 * appRule runs the app. Each test signs in, seeds accounts or events through the API, then reads
 * the Overview, Users or Audit tab. Accounts made with register exist only on the server, so the
 * app stays signed in as its own user. Some steps call AdminViewModel directly to force timing
 * cases, such as a search arriving while a page loads, that taps alone cannot order.
 */
package com.ixsalor.flashcards.ui.admin

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.ViewModelProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.ixsalor.flashcards.eventually
import com.ixsalor.flashcards.AppRule
import com.ixsalor.flashcards.R
import com.ixsalor.flashcards.api.AdminBanRequestDto
import com.ixsalor.flashcards.api.AuthTokensDto
import com.ixsalor.flashcards.api.RequestCodeRequestDto
import com.ixsalor.flashcards.api.VerifyCodeRequestDto
import com.ixsalor.flashcards.appRule
import com.ixsalor.flashcards.click
import com.ixsalor.flashcards.seedDeck
import com.ixsalor.flashcards.signIn
import com.ixsalor.flashcards.testing.StandInRule
import com.ixsalor.flashcards.text
import com.ixsalor.flashcards.waitAdvancing
import com.ixsalor.flashcards.waitFor
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class AdminTest {
    /**
     * Runs during construction, before any rule's before(), so the property is already set when
     * the backend starts.
     */
    init {
        // The stand-in's own setting: these accounts are admins.
        System.setProperty("standin.admins", "root@example.com,root2@example.com")
    }

    @get:Rule(order = 0)
    val standIn = StandInRule()

    @get:Rule(order = 1)
    val app = appRule()

    /**
     * ViewModelProvider on the activity returns the AdminViewModel already kept in the activity's
     * store, if any, rather than a new one.
     */
    private val admin: AdminViewModel get() = ViewModelProvider(app.activity)[AdminViewModel::class.java]

    /** Creates [email]'s account through the stand-in's sign-in calls, without signing the app in. */
    private fun register(email: String): AuthTokensDto = runBlocking {
        val api = standIn.container.publicApi
        api.requestCode(RequestCodeRequestDto(email))
        // The returned tokens are never installed, so the app's own session is left untouched.
        api.verifyCode(VerifyCodeRequestDto(email, standIn.backend.lastCode(email)!!, "other", "Robolectric"))
    }

    private fun AppRule.openAdmin(tab: Int = R.string.admin_tab_overview) {
        // Opens the admin destination, then the wanted tab once its label has rendered.
        click(text(R.string.admin))
        waitFor(text(tab))
        click(text(tab))
    }

    /** The value shown beside a stat's label. */
    private fun AppRule.stat(label: Int): String {
        // The label is scrolled into view first, because a lazy list holds nodes only for the
        // items it shows.
        onNode(hasScrollToIndexAction()).performScrollToNode(hasText(text(label)))
        val texts = onNode(hasScrollToIndexAction()).fetchSemanticsNode().children
            .map { it.config.getOrNull(SemanticsProperties.Text)?.joinToString().orEmpty() }
        // Each value is taken to be the child right after its label, for example the users label
        // followed by "2".
        return texts[texts.indexOf(text(label)) + 1]
    }

    @Test
    fun theOverviewShowsTheServersStatsOrSaysTheyAreUnavailable() {
        val account = app.signIn(standIn, "root@example.com")
        standIn.seedDeck(account, "Spanish", "uno", "dos")
        register("bob@example.com")
        // While the backend refuses calls, the overview shows the unavailable message. Leaving for
        // Decks and coming back makes it load the stats again.
        standIn.backend.unavailable = true
        app.openAdmin()
        app.waitFor(app.text(R.string.admin_stats_unavailable))
        standIn.backend.unavailable = false
        app.click(app.text(R.string.decks))
        app.openAdmin()
        app.waitFor(app.text(R.string.admin_section_people))
        // The two users are root and bob. Only root is an admin, because root2 never signs up.
        // There is one deck with two cards, none reviewed and both due.
        val expected = mapOf(
            R.string.admin_stat_users to "2", R.string.admin_stat_admins to "1", R.string.admin_stat_banned to "0",
            R.string.admin_stat_new_users_7d to "2", R.string.admin_stat_decks to "1", R.string.admin_stat_cards to "2",
            R.string.admin_stat_reviews to "0", R.string.admin_stat_due_cards to "2",
        )
        expected.forEach { (label, value) -> assertEquals(app.text(label), value, app.stat(label)) }
    }

    @Test
    fun usersAreListedWithTheirTotalSearchedAndLoadedPageByPage() {
        app.signIn(standIn, "root@example.com")
        (0 until 55).forEach { register("user%02d@example.com".format(it)) }
        app.openAdmin(R.string.admin_tab_users)
        app.waitFor(app.text(R.string.admin_users_total, 56))
        // The last users come with the second page, asked for at the end of the first.
        app.onNode(hasScrollToIndexAction()).performScrollToIndex(50)
        app.waitFor("user49@example.com")
        app.onNode(hasSetTextAction()).performTextInput("user07")
        app.waitAdvancing("user08@example.com", present = false)
        app.waitFor("user07@example.com")
        // A search whose debounce ends while a page is still loading is loaded once that page is in.
        admin.loadUsers(reset = false)
        admin.setUserSearch("user1")
        app.waitAdvancing("user12@example.com")
        app.onNode(hasSetTextAction()).performTextReplacement("nobody")
        app.waitAdvancing(app.text(R.string.admin_users_empty))
    }

    @Test
    fun anOpenedUserIsBannedWithAReasonUnbannedMadeAdminAndDeletedButAnAdminCannotBanThemself() {
        app.signIn(standIn, "root@example.com")
        register("bob@example.com")
        app.openAdmin(R.string.admin_tab_users)
        app.waitFor("bob@example.com")
        app.click("bob@example.com")
        app.waitFor(app.text(R.string.admin_field_created))
        app.waitFor(app.text(R.string.admin_field_last_login))
        app.click(app.text(R.string.admin_ban_user))
        app.onNodeWithText(app.text(R.string.admin_ban_confirm)).assertIsNotEnabled()
        // Confirm stays disabled until a reason is typed, and a reason padded with spaces enables
        // it.
        app.onNode(hasSetTextAction() and hasText(app.text(R.string.admin_ban_reason))).performTextInput("  spam  ")
        app.onNodeWithText(app.text(R.string.admin_ban_confirm)).assertIsEnabled()
        app.click(app.text(R.string.admin_ban_confirm))
        app.waitFor("spam")
        app.waitFor(app.text(R.string.admin_user_banned))
        app.click(app.text(R.string.admin_unban_user))
        app.waitFor(app.text(R.string.admin_user_active))
        app.click(app.text(R.string.admin_change_role))
        // "Admin" also names the destination; the role dialog's choice is the last one.
        app.onAllNodesWithText(app.text(R.string.role_admin)).onLast().performClick()
        app.click(app.text(R.string.save))
        // The dialog shows the user as the server has them after each action.
        app.eventually { admin.state.value.let { it.selectedUser?.role == "admin" && !it.userActionInProgress } }
        app.click(app.text(R.string.admin_delete_user))
        app.waitFor(app.text(R.string.delete))
        app.click(app.text(R.string.delete))
        app.waitFor("bob@example.com", present = false)
        app.click("root@example.com")
        // Root trying to ban root is refused with the protected-action message.
        app.click(app.text(R.string.admin_ban_user))
        app.onNode(hasSetTextAction() and hasText(app.text(R.string.admin_ban_reason))).performTextInput("self")
        app.click(app.text(R.string.admin_ban_confirm))
        app.waitFor(app.text(R.string.admin_protected_action))
    }

    @Test
    fun theAuditLogShowsEachActionWithActorTargetAndTimeAndLoadsMore() {
        val rootId = app.signIn(standIn, "root@example.com")
        val first = register("first@example.com").user.id
        val bob = register("bob@example.com").user.id
        runBlocking {
            val api = standIn.container.api
            api.unbanAdminUser(first)
            // One unban on first, then 50 events on bob. This makes first's event the oldest, and
            // it lies past the first page.
            repeat(25) { api.banAdminUser(bob, AdminBanRequestDto("spam")); api.unbanAdminUser(bob) }
        }
        app.openAdmin(R.string.admin_tab_audit)
        app.waitFor(app.text(R.string.admin_audit_action_ban))
        app.waitFor(app.text(R.string.admin_audit_target, bob))
        // The actor's line ends with the time: "By: <id> · 2026-…Z".
        app.eventually {
            // Matches the actor text followed by the separator and the leading digits of the
            // timestamp, which shows that the time is on the same line.
            app.onAllNodesWithText(app.text(R.string.admin_audit_actor, rootId) + " · 20", substring = true).fetchSemanticsNodes().isNotEmpty()
        }
        // The oldest event, on another user, comes with the second page, asked for at the end of the first.
        app.onNode(hasScrollToIndexAction()).performScrollToIndex(50)
        app.waitFor(app.text(R.string.admin_audit_target, first))
    }

    @Test
    fun aUserDoesNotSeeTheAdminDestination() {
        app.signIn(standIn, "ann@example.com")
        // ann is not among the admin emails, so the Admin entry never appears.
        app.waitFor(app.text(R.string.admin), present = false)
    }

    @Test
    fun anAdminTheServerNoLongerAcceptsSeesTheForbiddenView() {
        val rootId = app.signIn(standIn, "root@example.com")
        // Another admin takes root's role away on the server.
        val other = register("root2@example.com")
        // A raw HTTP call with root2's bearer token changes root's role without going through the
        // app.
        val call = URL(standIn.backend.baseUrl + "admin/users/$rootId/role").openConnection() as HttpURLConnection
        call.requestMethod = "POST"
        call.doOutput = true
        call.setRequestProperty("Authorization", "Bearer ${other.access_token}")
        call.setRequestProperty("Content-Type", "application/json")
        call.outputStream.use { it.write("""{"role": "user"}""".toByteArray()) }
        // 200 shows the server accepted the change before the app opens Admin.
        assertEquals(200, call.responseCode)
        app.click(app.text(R.string.admin))
        // Admin is still offered to root, but the server now refuses root, so the screen shows the
        // forbidden view.
        app.waitFor(app.text(R.string.admin_forbidden_title))
    }
}

/*
 * Checks the Settings screen end to end: theme, language and algorithm choices reach the server
 * profile and local state, the sign-out paths end local or remote sessions, and a profile changed
 * elsewhere is taken over at sign-in. settings() signs in and opens the tab, choose() scrolls to a
 * text and clicks it, and me() reads the profile from the server. Server-side effects are polled
 * with eventually because Settings updates the profile asynchronously.
 */
package com.ixsalor.flashcards

import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.ui.test.onAllNodesWithText
import androidx.core.os.LocaleListCompat
import androidx.core.view.WindowCompat
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.ixsalor.flashcards.api.RequestCodeRequestDto
import com.ixsalor.flashcards.api.UpdateMeRequestDto
import com.ixsalor.flashcards.api.VerifyCodeRequestDto
import com.ixsalor.flashcards.testing.StandInRule
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class SettingsTest {
    @get:Rule(order = 0)
    val standIn = StandInRule()

    @get:Rule(order = 1)
    val app = appRule()

    /**
     * A getter, so every use reads the container that standIn holds for the running test rather
     * than one captured when the class was constructed.
     */
    private val container get() = standIn.container

    /** AppCompatDelegate keeps the app locale in statics, which outlive the test: back to the system's. */
    @After
    fun followTheSystemLocale() = AppCompatDelegate.setApplicationLocales(LocaleListCompat.getEmptyLocaleList())

    /**
     * Blocks on a server read of the profile; it is called inside eventually, so it is polled
     * until the change has arrived.
     */
    private fun me() = runBlocking { container.api.getMe() }

    /** Signs in and opens Settings. */
    private fun settings(email: String = "ann@example.com"): String =
        app.signIn(standIn, email).also { app.click(app.text(R.string.settings)) }

    /**
     * Takes the first match because the text may occur more than once, and scrolls first because
     * the Settings list can extend past the screen.
     */
    private fun choose(text: String) = app.onAllNodesWithText(text)[0].performScrollTo().performClick()

    @Test
    fun aThemeIsKeptAndReachesTheProfile() {
        settings()
        val bars = WindowCompat.getInsetsController(app.activity.window, app.activity.window.decorView)
        // Before the change, the bars have a light appearance.
        assertTrue(bars.isAppearanceLightStatusBars)
        choose(app.text(R.string.theme_dark))
        // The theme applies at once: dark bars ask for light icons.
        app.eventually { !bars.isAppearanceLightStatusBars }
        // The choice must reach the server profile and must also be kept locally in
        // appearancePreferences.
        app.eventually { me().theme == "dark" }
        assertEquals(AppThemeMode.Dark, runBlocking { container.appearancePreferences.appearance.first() }.themeMode)
    }

    @Test
    fun theLanguageSwitchesTheAppLocaleAndIsAppliedAgainAtTheNextStart() {
        settings()
        choose(app.text(R.string.language_russian))
        app.eventually { me().lang == "ru" }
        // The app locale itself is switched, not only the profile.
        assertEquals("ru", AppCompatDelegate.getApplicationLocales().toLanguageTags())
        // The next start (Application.onCreate) applies the kept language again.
        AppCompatDelegate.setApplicationLocales(LocaleListCompat.getEmptyLocaleList())
        // Calls onCreate by hand, on the UI thread, to run the start-up code again.
        app.runOnUiThread { (app.activity.application as FlashcardsApplication).onCreate() }
        app.eventually { AppCompatDelegate.getApplicationLocales().toLanguageTags() == "ru" }
    }

    @Test
    fun theAlgorithmReachesTheServerAndAFailureIsShown() {
        settings()
        choose(app.text(R.string.algorithm_fsrs))
        // The new algorithm must reach both the server profile and the product state.
        app.eventually { me().sr_algorithm == "fsrs" && app.product.state.value.algorithm == "fsrs" }
        // With the backend unavailable, the next change fails and the settings-update error is
        // shown.
        standIn.backend.unavailable = true
        choose(app.text(R.string.algorithm_sm2))
        app.waitFor(app.text(R.string.error_settings_update))
    }

    @Test
    fun signingOutWithUnsyncedChangesAsksFirstThenClearsTheAccount() {
        val account = settings()
        // Offline, so the new deck stays unsynced and sign-out has exactly one pending change to
        // warn about.
        standIn.backend.unavailable = true
        app.runOnUiThread { app.product.createDeck("Spanish") }
        app.eventually { app.product.state.value.decks.isNotEmpty() }
        choose(app.text(R.string.sign_out))
        app.waitFor(app.activity.resources.getQuantityString(R.plurals.sign_out_unsynced_message, 1, 1))
        app.click(app.text(R.string.sign_out_anyway))
        app.waitFor(app.text(R.string.send_code))
        // After choosing to sign out anyway, the send-code screen shows the user is signed out,
        // and the account's local decks are deleted.
        assertTrue(runBlocking { container.repository.decks(account).first() }.isEmpty())
    }

    @Test
    fun signingOutEverywhereEndsTheOtherSessions() {
        settings()
        runBlocking {
            // Opens a second session for the same account as another device, so there is a session
            // other than the app's for the sign-out to end.
            container.publicApi.requestCode(RequestCodeRequestDto("ann@example.com"))
            container.publicApi.verifyCode(VerifyCodeRequestDto("ann@example.com", standIn.backend.lastCode("ann@example.com")!!, "phone", "Phone"))
        }
        choose(app.text(R.string.sign_out_everywhere))
        app.waitFor(app.text(R.string.send_code))
        // Zero sessions left means the other device's session ended along with the app's own.
        assertEquals(0, standIn.backend.sessionCount("ann@example.com"))
    }

    @Test
    fun aProfileChangedElsewhereIsAdoptedAtSignIn() {
        app.signIn(standIn, "ann@example.com")
        // Changes the profile on the server, then clear() drops the local session so the next
        // signIn starts from scratch.
        runBlocking { container.api.updateMe(UpdateMeRequestDto(theme = "dark", contrast = "high")) }
        container.sessionManager.clear()
        app.signIn(standIn, "ann@example.com")
        // At sign-in, the local preferences must take over the dark theme and high contrast from
        // the server profile.
        app.eventually {
            runBlocking { container.appearancePreferences.appearance.first() }.let { it.themeMode == AppThemeMode.Dark && it.contrast == AppContrast.High }
        }
    }
}

/*
 * Covers sign-in by e-mail code on screen with each of its error messages, session restore across
 * activity launches with and without the server, and token refresh. signInOnScreen types through
 * the UI, while signIn is used where a session is all that is needed. Codes are read back from the
 * backend with lastCode.
 */
package com.ixsalor.flashcards

import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.ixsalor.flashcards.testing.StandInRule
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class SignInTest {
    @get:Rule(order = 0)
    val standIn = StandInRule()

    @get:Rule(order = 1)
    val app = appRule()

    @Test
    fun signingInByEmailCodeOpensTheProduct() {
        app.signInOnScreen(standIn, "ann@example.com")
        // The send-code button disappearing means the sign-in screen has been left.
        app.waitFor(app.text(R.string.send_code), present = false)
    }

    @Test
    fun badEmailBadCodeFormAndWrongCodeShowTheirErrorsAndChangeEmailGoesBack() {
        app.waitFor(app.text(R.string.send_code))
        // An incomplete address, which must be rejected with the invalid-email message.
        app.onNodeWithText(app.text(R.string.email_hint)).performTextInput("ann@")
        app.click(app.text(R.string.send_code))
        app.waitFor(app.text(R.string.error_invalid_email))
        app.onNodeWithText(app.text(R.string.email_hint)).performTextReplacement("ann@example.com")
        app.click(app.text(R.string.send_code))
        app.waitFor(app.text(R.string.verify))
        // Two digits must be refused with the enter-code message.
        app.onNodeWithText(app.text(R.string.code_hint)).performTextInput("12")
        app.click(app.text(R.string.verify))
        app.waitFor(app.text(R.string.error_enter_code))
        // Picks whichever of two six-digit codes differs from the one issued, so the code is well
        // formed but certainly wrong.
        val wrong = if (standIn.backend.lastCode("ann@example.com") == "000000") "111111" else "000000"
        app.onNodeWithText(app.text(R.string.code_hint)).performTextReplacement(wrong)
        app.click(app.text(R.string.verify))
        app.waitFor(app.text(R.string.error_invalid_or_expired_code))
        // Change email leads back to the e-mail step.
        app.click(app.text(R.string.change_email))
        app.waitFor(app.text(R.string.send_code))
    }

    @Test
    fun aSecondStartRestoresTheSessionAndOpensOfflineWithoutTheServer() {
        app.signInOnScreen(standIn, "ann@example.com")
        val (settings, offline) = app.text(R.string.settings) to app.text(R.string.offline_banner)
        // Closes the first activity so the next launch has only the stored session to start from.
        app.activityRule.scenario.close()
        ActivityScenario.launch(MainActivity::class.java).use {
            app.waitFor(settings)
            // With the backend running, the restored session opens the app on Settings and shows
            // no offline banner.
            app.waitFor(offline, present = false)
        }
        // After the backend is stopped, the stored session still opens the app, now with the
        // offline banner.
        standIn.backend.stop()
        ActivityScenario.launch(MainActivity::class.java).use { app.waitFor(offline) }
    }

    @Test
    fun anExpiredAccessTokenIsRefreshedOnceAndTheCallReplayed() {
        app.signIn(standIn, "ann@example.com")
        val session = standIn.container.sessionManager
        // The token held before expiry; expireAccessTokens makes the backend reject it.
        val expired = session.currentAccessToken()
        standIn.backend.expireAccessTokens()
        // getMe must still succeed: the rejected call gets a refreshed token and is sent again,
        // and the current token then differs from the expired one.
        assertEquals("ann@example.com", runBlocking { standIn.container.api.getMe() }.email)
        assertNotEquals(expired, session.currentAccessToken())
    }
}

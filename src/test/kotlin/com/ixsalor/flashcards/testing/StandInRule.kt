/*
 * Gives each app test a running BackendStandIn, the AndroidKeyStore replacement and a test
 * WorkManager, and stops the backend afterwards. before() must finish before container is first
 * read, because only before() sets the backend URL property. signIn then drives the app's public
 * API against that backend and leaves the app signed in.
 */
package com.ixsalor.flashcards.testing

import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import com.ixsalor.flashcards.AppContainer
import com.ixsalor.flashcards.FlashcardsApplication
import com.ixsalor.flashcards.api.RequestCodeRequestDto
import com.ixsalor.flashcards.api.VerifyCodeRequestDto
import kotlinx.coroutines.runBlocking
import org.junit.rules.ExternalResource
import stubs.backend.BackendStandIn
import stubs.keystore.AndroidKeyStoreStandIn

/**
 * The shared setup of every Robolectric test that runs the app: starts the backend stand-in on
 * 127.0.0.1 and points `flashcards.backendUrl` at it, installs the AndroidKeyStore stand-in, and
 * initialises WorkManager for tests (synchronous executor; Robolectric does not create the manifest's
 * androidx.startup InitializationProvider, so nothing else initialises it). Put it first:
 * `@get:Rule(order = 0) val standIn = StandInRule()`, then e.g. the compose rule with order = 1.
 */
class StandInRule : ExternalResource() {
    /**
     * Set only by before(); because it is lateinit, reading it earlier throws.
     */
    lateinit var backend: BackendStandIn
        private set

    /** The app's container, built on first use (after [before], so against the stand-in). */
    val container: AppContainer
        get() = ApplicationProvider.getApplicationContext<FlashcardsApplication>().container

    override fun before() {
        AndroidKeyStoreStandIn.install()
        // The URL handed to the app is read back from baseUrl after start, not built from the port
        // argument.
        backend = BackendStandIn(port = 0).start()
        System.setProperty(BACKEND_URL_PROPERTY, backend.baseUrl)
        WorkManagerTestInitHelper.initializeTestWorkManager(
            ApplicationProvider.getApplicationContext(),
            Configuration.Builder().setExecutor(SynchronousExecutor()).build(),
        )
    }

    override fun after() {
        // Cleared first, so no later test picks up the URL of a backend that is about to stop.
        System.clearProperty(BACKEND_URL_PROPERTY)
        backend.stop()
    }

    /** Signs [email] in through the stand-in's own calls and installs the session; returns the account id. */
    fun signIn(email: String, deviceId: String = "test-device"): String = runBlocking {
        container.publicApi.requestCode(RequestCodeRequestDto(email))
        // lastCode has a code only once requestCode has run; the !! turns a missing code into an
        // immediate failure.
        val tokens = container.publicApi.verifyCode(VerifyCodeRequestDto(email, backend.lastCode(email)!!, deviceId, "Robolectric"))
        // Installing the tokens is what signs the app in; the two calls above only create the
        // account and get its tokens.
        container.sessionManager.install(tokens)
        tokens.user.id
    }

    private companion object {
        const val BACKEND_URL_PROPERTY = "flashcards.backendUrl"
    }
}

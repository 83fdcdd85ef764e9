package com.ixsalor.flashcards

import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.ViewModelProvider
import androidx.test.ext.junit.rules.ActivityScenarioRule
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import com.ixsalor.flashcards.testing.StandInRule

/** MainActivity under compose ui-test. */
typealias AppRule = AndroidComposeTestRule<ActivityScenarioRule<MainActivity>, MainActivity>

/**
 * The compose rule over MainActivity. Robolectric makes a new Application for each test, but
 * AndroidViewModelFactory keeps the first one in a static (robolectric#6251), so each test's view
 * models would run on the first test's container: forget it first.
 */
fun appRule(): AppRule {
    // The static field is set to null through reflection. This must run before the rule is
    // created, so the factory is rebuilt around the current test's Application.
    ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance")
        .apply { isAccessible = true }.set(null, null)
    return createAndroidComposeRule<MainActivity>()
}

/**
 * Resolves a string, with any format arguments, from the activity's resources, so tests match what
 * the screen shows.
 */
fun AppRule.text(id: Int, vararg args: Any): String = activity.getString(id, *args)

/**
 * With present set to false, it waits until no node shows the text.
 */
fun AppRule.waitFor(text: String, present: Boolean = true) =
    eventually { onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() == present }

/** waitUntil that lets the app settle between polls: without it, DataStore writes started by a tap stay pending. */
fun AppRule.eventually(condition: () -> Boolean) = waitUntil(30_000) { waitForIdle(); condition() }

/**
 * Clicks the first node showing the text. It fails if no node matches.
 */
fun AppRule.click(text: String) = onAllNodesWithText(text)[0].performClick()

/**
 * Scoped to the activity, so every read returns the same instance while the activity lives.
 */
val AppRule.product: ProductViewModel get() = ViewModelProvider(activity)[ProductViewModel::class.java]

/** The test WorkManager holds work until its constraints are declared met: lets the account's queued sync run. */
fun AppRule.runSync(account: String) {
    // The test driver exists only when WorkManager was set up by the testing helper, so the !!
    // fails fast otherwise.
    val driver = WorkManagerTestInitHelper.getTestDriver(activity)!!
    // Only ENQUEUED work under the unique name "sync:" plus the account is released. Running or
    // finished work is left as it is.
    WorkManager.getInstance(activity).getWorkInfosForUniqueWork("sync:$account").get()
        .filter { it.state == WorkInfo.State.ENQUEUED }
        .forEach { driver.setAllConstraintsMet(it.id) }
}

/** Waits until the start's restore has ended on the sign-in screen, then signs [email] in by the stand-in's own calls. */
fun AppRule.signIn(standIn: StandInRule, email: String): String {
    waitFor(text(R.string.send_code))
    return standIn.signIn(email).also { waitFor(text(R.string.settings)) }
}

/** Signs [email] in through the sign-in screen. */
fun AppRule.signInOnScreen(standIn: StandInRule, email: String) {
    waitFor(text(R.string.send_code))
    onNodeWithText(text(R.string.email_hint)).performTextInput(email)
    click(text(R.string.send_code))
    waitFor(text(R.string.verify))
    onNodeWithText(text(R.string.code_hint)).performTextInput(standIn.backend.lastCode(email)!!)
    click(text(R.string.verify))
    waitFor(text(R.string.settings))
}

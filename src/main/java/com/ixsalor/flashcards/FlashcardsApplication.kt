/*
 * Builds the AppContainer lazily on first access, and on each process start relaunches the saved
 * language restore on a main-thread coroutine.
 */
package com.ixsalor.flashcards

import android.app.Application
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class FlashcardsApplication : Application() {
    /**
     * Kotlin's default lazy is synchronized, so concurrent first reads share one container.
     */
    val container: AppContainer by lazy { createContainer() }

    override fun onCreate() {
        super.onCreate()
        // Replays the per-app language chosen in Settings at every start.
        MainScope().launch { AppearancePreferences(this@FlashcardsApplication).restoreLanguage() }
    }

    private fun createContainer(): AppContainer {
        return AppContainer(applicationContext)
    }
}

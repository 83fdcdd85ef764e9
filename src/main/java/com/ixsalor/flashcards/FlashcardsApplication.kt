package com.ixsalor.flashcards

import android.app.Application

class FlashcardsApplication : Application() {
    /**
     * Created once on first access; lazy's default initialization is thread-safe.
     */
    val container: AppContainer by lazy { createContainer() }

    private fun createContainer(): AppContainer {
        return AppContainer(applicationContext)
    }
}

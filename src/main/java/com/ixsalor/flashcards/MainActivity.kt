/*
 * Hosts the Compose UI, taking the shared container from the application, collecting its
 * appearance flow as state and wrapping FlashcardsApp in a theme built from it.
 */
package com.ixsalor.flashcards

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import com.ixsalor.flashcards.ui.theme.FlashcardsTheme

class MainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        setContent {
            // Makes this activity the ViewModel store owner, so view models requested in the
            // composition are scoped to the activity.
            CompositionLocalProvider(LocalViewModelStoreOwner provides this@MainActivity) {
                val container = (application as FlashcardsApplication).container
                // Default AppearanceSettings are used until the flow first emits.
                val appearance = container.appearancePreferences.appearance
                    .collectAsState(AppearanceSettings())
                    .value
                FlashcardsTheme(settings = appearance) { FlashcardsApp() }
            }
        }
    }
}

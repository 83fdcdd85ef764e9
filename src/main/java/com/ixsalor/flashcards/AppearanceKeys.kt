/*
 * Holds the DataStore keys AppearancePreferences reads and writes for appearance and language
 * settings.
 */
package com.ixsalor.flashcards

import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey

object AppearanceKeys {
    val THEME = stringPreferencesKey("theme")
    val LANGUAGE = stringPreferencesKey("language")
    val SEED_COLOR = stringPreferencesKey("seed_color")
    /**
     * The only boolean key; when unset it reads as true.
     */
    val DYNAMIC_COLOR = booleanPreferencesKey("dynamic_color")
    val CONTRAST = stringPreferencesKey("contrast")
}

package com.ixsalor.flashcards

import android.content.Context
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.preferencesDataStore
import com.ixsalor.flashcards.ui.theme.normalizeSeedHex
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/**
 * This top-level delegate gives all callers one shared DataStore for the "appearance" file.
 */
private val Context.appearanceDataStore by preferencesDataStore(name = "appearance")

val THEME_VALUES: Set<String> = setOf("system", "light", "dark")
val LANGUAGE_VALUES: Set<String> = setOf("en", "ru")

/**
 * These are raw stored values with no defaults or validation. Null means the key was never
 * written, which lets adoption tell "unset" apart from "set to the default".
 */
fun Preferences.toAppearanceOverrides(): AppearanceOverrides =
    AppearanceOverrides(
        this[AppearanceKeys.THEME],
        this[AppearanceKeys.SEED_COLOR],
        this[AppearanceKeys.DYNAMIC_COLOR],
        this[AppearanceKeys.CONTRAST],
    )

/**
 * An unknown theme reads as System, a missing dynamic color as true, and a missing or unknown
 * contrast as Standard.
 */
fun Preferences.toAppearanceSettings(): AppearanceSettings =
    AppearanceSettings(
        themeMode = when (this[AppearanceKeys.THEME]) {
            "light" -> AppThemeMode.Light
            "dark" -> AppThemeMode.Dark
            else -> AppThemeMode.System
        },
        seedColor = normalizeSeedHex(this[AppearanceKeys.SEED_COLOR]),
        dynamicColor = this[AppearanceKeys.DYNAMIC_COLOR] ?: true,
        contrast = AppContrast.fromWire(this[AppearanceKeys.CONTRAST]),
    )

/**
 * Picks the profile values that may be adopted: only valid values for fields
 * that are not set locally.
 */
fun appearanceToAdopt(local: AppearanceOverrides, profile: AppearanceOverrides): AppearanceOverrides {
    val theme = profile.theme?.takeIf { local.theme == null && it in THEME_VALUES }
    // The profile seed is normalised before the check, and a value that normalises to empty is not
    // adopted.
    val seedColor = profile.seedColor
        ?.let { normalizeSeedHex(it) }
        ?.takeIf { local.seedColor == null && it.isNotEmpty() }
    val dynamicColor = profile.dynamicColor?.takeIf { local.dynamicColor == null }
    val contrast = profile.contrast?.takeIf { value ->
        local.contrast == null && value in AppContrast.entries.map { it.wire }
    }
    return AppearanceOverrides(theme, seedColor, dynamicColor, contrast)
}

class AppearancePreferences(private val context: Context) {
    val settings: Flow<AppearanceSettings> =
        context.appearanceDataStore.data.map { it.toAppearanceSettings() }
    val overrides: Flow<AppearanceOverrides> =
        context.appearanceDataStore.data.map { it.toAppearanceOverrides() }

    suspend fun setThemeMode(value: AppThemeMode) {
        context.appearanceDataStore.edit {
            // These strings must stay in THEME_VALUES, or adoption and reading will disagree.
            it[AppearanceKeys.THEME] = when (value) {
                AppThemeMode.System -> "system"
                AppThemeMode.Light -> "light"
                AppThemeMode.Dark -> "dark"
            }
        }
    }

    suspend fun setSeedColor(value: String) {
        context.appearanceDataStore.edit {
            // The value is stored normalised, so reads and adoption compare the same form.
            it[AppearanceKeys.SEED_COLOR] = normalizeSeedHex(value)
        }
    }

    suspend fun setDynamicColor(value: Boolean) {
        context.appearanceDataStore.edit {
            it[AppearanceKeys.DYNAMIC_COLOR] = value
        }
    }

    suspend fun setContrast(value: AppContrast) {
        context.appearanceDataStore.edit {
            it[AppearanceKeys.CONTRAST] = value.wire
        }
    }

    /** Apply a server-chosen field, but only if this device never stored that setting. */
    suspend fun adoptServerDefaults(serverValues: AppearanceOverrides) {
        // The local overrides are read first, so a field the user set, even to its default value,
        // is never replaced.
        val valuesToAdopt = appearanceToAdopt(overrides.first(), serverValues)
        context.appearanceDataStore.edit { prefs ->
            valuesToAdopt.theme?.let { prefs[AppearanceKeys.THEME] = it }
            valuesToAdopt.seedColor?.let { prefs[AppearanceKeys.SEED_COLOR] = it }
            valuesToAdopt.dynamicColor?.let { prefs[AppearanceKeys.DYNAMIC_COLOR] = it }
            valuesToAdopt.contrast?.let { prefs[AppearanceKeys.CONTRAST] = it }
        }
    }
}

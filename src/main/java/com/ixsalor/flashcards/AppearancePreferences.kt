package com.ixsalor.flashcards

import android.content.Context
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import androidx.datastore.core.DataStore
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

/**
 * Thin convenience wrapper over the appearance DataStore. Besides persisting the values, it applies
 * the language as the per-app locale on set and replays it on startup.
 */
class AppearancePreferences(private val dataStore: DataStore<Preferences>) {

    constructor(context: Context) : this(context.appearanceDataStore)

    val appearance: Flow<AppearanceSettings> =
        dataStore.data.map { it.toAppearanceSettings() }

    val themeMode: Flow<AppThemeMode> = appearance.map { it.themeMode }

    val settings: Flow<AppearanceSettings> = appearance
    val overrides: Flow<AppearanceOverrides> =
        dataStore.data.map { it.toAppearanceOverrides() }

    suspend fun setThemeMode(value: AppThemeMode) {
        dataStore.edit {
            // These strings must stay in THEME_VALUES, or adoption and reading will disagree.
            it[AppearanceKeys.THEME] = when (value) {
                AppThemeMode.System -> "system"
                AppThemeMode.Light -> "light"
                AppThemeMode.Dark -> "dark"
            }
        }
    }

    suspend fun setContrast(value: AppContrast) {
        dataStore.edit {
            it[AppearanceKeys.CONTRAST] = value.wire
        }
    }

    /** Apply a server-chosen field, but only if this device never stored that setting. */
    suspend fun adoptServerDefaults(serverValues: AppearanceOverrides) =
        adoptProfileAppearance(serverValues.theme, serverValues.seedColor, serverValues.dynamicColor, serverValues.contrast)

    suspend fun setTheme(value: String) {
        // require throws before any edit, so a rejected value never reaches the store.
        require(value in THEME_VALUES) { "theme must be one of $THEME_VALUES" }
        dataStore.edit { it[AppearanceKeys.THEME] = value }
    }

    /**
     * Persists the language, then applies it as the per-app locale. `""` selects the system
     * locale (an empty locale list).
     */
    suspend fun setLanguage(value: String) {
        require(value in LANGUAGE_VALUES)
        dataStore.edit { it[AppearanceKeys.LANGUAGE] = value }
        // The value is stored before the locale is applied, so restoreLanguage on a later start
        // replays the same tag that was just set.
        AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags(value))
    }

    suspend fun setSeedColor(value: String) {
        // Validate through the shared normalizer so the persisted value is always a canonical
        // #RRGGBB (or "" to clear).
        val normalized = normalizeSeedHex(value)
        require(value.isBlank() || normalized.isNotEmpty()) {
            "seed_color must be a #RRGGBB value"
        }
        dataStore.edit { it[AppearanceKeys.SEED_COLOR] = normalized }
    }

    suspend fun setDynamicColor(enabled: Boolean) {
        dataStore.edit { it[AppearanceKeys.DYNAMIC_COLOR] = enabled }
    }

    suspend fun setContrast(value: String) {
        require(value in AppContrast.entries.map { it.wire }) { "contrast must be standard, medium or high" }
        dataStore.edit { it[AppearanceKeys.CONTRAST] = value }
    }

    /**
     * Adopts the profile's appearance onto this device for whichever of theme | seed_color |
     * dynamic_color | contrast [appearanceToAdopt] selects against the stored values. The check
     * and the writes run inside a single [dataStore.edit] transaction.
     */
    suspend fun adoptProfileAppearance(
        theme: String? = null,
        seedColor: String? = null,
        dynamicColor: Boolean? = null,
        contrast: String? = null,
    ) {
        val profile = AppearanceOverrides(theme, seedColor, dynamicColor, contrast)
        // The comparison reads prefs inside the same transaction rather than the appearance flow,
        // so a concurrent edit cannot be overwritten from a stale read.
        dataStore.edit { prefs ->
            val claim = appearanceToAdopt(prefs.toAppearanceOverrides(), profile)
            // Write through the prefs transaction's setters directly — calling the
            // preference-class [setTheme]/[setContrast] here would re-enter dataStore.edit.
            claim.theme?.let { prefs[AppearanceKeys.THEME] = it }
            // A field the claim leaves null keeps its stored value, so an all-null call writes
            // nothing.
            claim.seedColor?.let { prefs[AppearanceKeys.SEED_COLOR] = it }
            claim.dynamicColor?.let { prefs[AppearanceKeys.DYNAMIC_COLOR] = it }
            claim.contrast?.let { prefs[AppearanceKeys.CONTRAST] = it }
        }
    }

    /**
     * Re-applies the persisted language as the per-app locale. A no-op when the language is
     * unset or blank (system default).
     */
    suspend fun restoreLanguage() {
        // first() reads one snapshot and stops, so startup does not keep collecting the store.
        val language = dataStore.data.map { it[AppearanceKeys.LANGUAGE] }.first()
        // A blank or missing value applies nothing, leaving the locale the platform already has
        // rather than resetting it.
        if (!language.isNullOrBlank()) {
            AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags(language))
        }
    }
}

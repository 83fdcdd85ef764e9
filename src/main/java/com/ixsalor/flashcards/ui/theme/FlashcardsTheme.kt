package com.ixsalor.flashcards.ui.theme

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import android.os.Build
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.dynamicDarkColorScheme
import androidx.compose.material3.dynamicLightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.core.view.WindowCompat
import com.ixsalor.flashcards.AppContrast
import com.ixsalor.flashcards.AppThemeMode
import com.ixsalor.flashcards.AppearanceSettings

/** Whether the platform provides dynamic (wallpaper) colors: API 31+. */
val dynamicColorAvailable: Boolean
    get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S

/**
 * Platform accent color (system_accent1_500) as "#RRGGBB", or [BRAND_SEED_HEX] when dynamic color is
 * unavailable or the color cannot be read.
 */
private fun platformAccentHex(context: Context): String = runCatching {
    // runCatching is inline, so this return exits platformAccentHex itself. Below API 31 the
    // accent resource does not exist, so it is never looked up.
    if (!dynamicColorAvailable) return BRAND_SEED_HEX
    // Masking drops the alpha byte, and "%06X" zero-pads to six uppercase digits. For example,
    // 0x00ABCD becomes "#00ABCD", which satisfies HEX_PATTERN. Any exception thrown here yields
    // the brand seed.
    val accent = context.getColor(android.R.color.system_accent1_500) and 0xFFFFFF
    "#%06X".format(accent)
}.getOrDefault(BRAND_SEED_HEX)

/**
 * Resolves the app ColorScheme for [settings]:
 *  - Dynamic color on + supported + Standard contrast -> the platform dynamic scheme.
 *  - Dynamic color on + supported + other contrast -> a palette generated from the platform accent color.
 *  - Otherwise -> a palette generated from the user's seed hex ([seedColorScheme]).
 */
fun resolveColorScheme(
    context: Context,
    settings: AppearanceSettings,
    dark: Boolean,
): ColorScheme {
    // The dynamic color setting has no effect below API 31.
    val useDynamic = settings.dynamicColor && dynamicColorAvailable
    return when {
        // The platform colors read below carry no contrast level. So any contrast other than
        // Standard is always generated from a seed: the platform accent when dynamic is in use,
        // otherwise the user's seed, where null or invalid values fall back to the brand seed.
        !useDynamic || settings.contrast != AppContrast.Standard ->
            seedColorScheme(if (useDynamic) platformAccentHex(context) else settings.seedColor, dark, settings.contrast)
        // The platform roles (API 34+) or the platform tonal palette (API 31-33).
        dark -> dynamicDarkColorScheme(context)
        else -> dynamicLightColorScheme(context)
    }
}

/**
 * Root Compose theme. Picks light/dark off the mode + system dark theme, resolves the ColorScheme
 * (dynamic or seed-generated), passes it to MaterialTheme, and syncs the system bar appearance
 * with the resolved mode.
 */
@Composable
fun FlashcardsTheme(
    settings: AppearanceSettings,
    content: @Composable () -> Unit,
) {
    val context = LocalContext.current

    val dark = when (settings.themeMode) {
        // Reading LocalConfiguration makes this recompose when the configuration changes, so
        // System mode follows the night-mode bit.
        AppThemeMode.System -> (LocalConfiguration.current.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
        AppThemeMode.Light -> false
        AppThemeMode.Dark -> true
    }

    // The scheme is rebuilt only when dark, settings or context change, with settings compared by
    // equality. A change in platform colors alone does not rerun it while these keys stay equal.
    val colorScheme = remember(
        dark,
        settings,
        context,
    ) {
        resolveColorScheme(context, settings, dark)
    }

    val view = LocalView.current
    // Edit mode has no activity window to style, so bar handling is skipped there.
    if (!view.isInEditMode) {
        // SideEffect runs after every successful composition, so the bar appearance is reapplied
        // each time rather than only when dark changes.
        SideEffect {
            // When the view is not hosted by an activity, window is null and the bars are left
            // untouched.
            val window = view.context.findActivity()?.window
            if (window != null) {
                // Both receive !dark, so light bar icons are asked for only while the resolved
                // theme is light.
                WindowCompat.getInsetsController(window, view).apply {
                    isAppearanceLightStatusBars = !dark
                    isAppearanceLightNavigationBars = !dark
                }
            }
        }
    }

    MaterialTheme(
        colorScheme = colorScheme,
        content = content,
    )
}

/**
 * LocalContext can be a wrapper, such as a theme wrapper, around the activity. Because Activity is
 * itself a ContextWrapper, it is caught inside the loop. The walk ends with null at the first
 * context that is not a wrapper.
 */
private fun Context.findActivity(): Activity? {
    var c = this
    while (c is ContextWrapper) {
        if (c is Activity) return c
        c = c.baseContext
    }
    return null
}

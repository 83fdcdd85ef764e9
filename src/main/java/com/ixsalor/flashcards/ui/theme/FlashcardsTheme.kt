package com.ixsalor.flashcards.ui.theme

import J.ColorScheme
import J.MaterialTheme
import J.b0_2
import J.darkColorScheme
import J.lightColorScheme
import J.p0_2
import L1.w_2
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import android.os.Build
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import b1.A0_2
import b1.B0_2
import b1.C0_2
import b1.y_2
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
        // The system_* role color resources used here require API 34.
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE ->
            if (dark) {
                // The inverse roles read the opposite mode's resource, and surfaceTint reuses
                // primary.
                darkColorScheme(
                    primary = b0_2.a(context, android.R.color.system_primary_dark),
                    onPrimary = b0_2.a(context, android.R.color.system_on_primary_dark),
                    primaryContainer = b0_2.a(context, android.R.color.system_primary_container_dark),
                    onPrimaryContainer = b0_2.a(context, android.R.color.system_on_primary_container_dark),
                    inversePrimary = b0_2.a(context, android.R.color.system_primary_light),
                    secondary = b0_2.a(context, android.R.color.system_secondary_dark),
                    onSecondary = b0_2.a(context, android.R.color.system_on_secondary_dark),
                    secondaryContainer = b0_2.a(context, android.R.color.system_secondary_container_dark),
                    onSecondaryContainer = b0_2.a(context, android.R.color.system_on_secondary_container_dark),
                    tertiary = b0_2.a(context, android.R.color.system_tertiary_dark),
                    onTertiary = b0_2.a(context, android.R.color.system_on_tertiary_dark),
                    tertiaryContainer = b0_2.a(context, android.R.color.system_tertiary_container_dark),
                    onTertiaryContainer = b0_2.a(context, android.R.color.system_on_tertiary_container_dark),
                    background = b0_2.a(context, android.R.color.system_background_dark),
                    onBackground = b0_2.a(context, android.R.color.system_on_background_dark),
                    surface = b0_2.a(context, android.R.color.system_surface_dark),
                    onSurface = b0_2.a(context, android.R.color.system_on_surface_dark),
                    surfaceVariant = b0_2.a(context, android.R.color.system_surface_variant_dark),
                    onSurfaceVariant = b0_2.a(context, android.R.color.system_on_surface_variant_dark),
                    surfaceTint = b0_2.a(context, android.R.color.system_primary_dark),
                    inverseSurface = b0_2.a(context, android.R.color.system_surface_light),
                    inverseOnSurface = b0_2.a(context, android.R.color.system_on_surface_light),
                    outline = b0_2.a(context, android.R.color.system_outline_dark),
                    outlineVariant = b0_2.a(context, android.R.color.system_outline_variant_dark),
                    surfaceBright = b0_2.a(context, android.R.color.system_surface_bright_dark),
                    surfaceContainer = b0_2.a(context, android.R.color.system_surface_container_dark),
                    surfaceContainerHigh = b0_2.a(context, android.R.color.system_surface_container_high_dark),
                    surfaceContainerHighest = b0_2.a(context, android.R.color.system_surface_container_highest_dark),
                    surfaceContainerLow = b0_2.a(context, android.R.color.system_surface_container_low_dark),
                    surfaceContainerLowest = b0_2.a(context, android.R.color.system_surface_container_lowest_dark),
                    surfaceDim = b0_2.a(context, android.R.color.system_surface_dim_dark),
                )
            } else {
                // This mirrors the dark branch: the inverse roles read the dark resources, and
                // surfaceTint reuses primary.
                lightColorScheme(
                    primary = b0_2.a(context, android.R.color.system_primary_light),
                    onPrimary = b0_2.a(context, android.R.color.system_on_primary_light),
                    primaryContainer = b0_2.a(context, android.R.color.system_primary_container_light),
                    onPrimaryContainer = b0_2.a(context, android.R.color.system_on_primary_container_light),
                    inversePrimary = b0_2.a(context, android.R.color.system_primary_dark),
                    secondary = b0_2.a(context, android.R.color.system_secondary_light),
                    onSecondary = b0_2.a(context, android.R.color.system_on_secondary_light),
                    secondaryContainer = b0_2.a(context, android.R.color.system_secondary_container_light),
                    onSecondaryContainer = b0_2.a(context, android.R.color.system_on_secondary_container_light),
                    tertiary = b0_2.a(context, android.R.color.system_tertiary_light),
                    onTertiary = b0_2.a(context, android.R.color.system_on_tertiary_light),
                    tertiaryContainer = b0_2.a(context, android.R.color.system_tertiary_container_light),
                    onTertiaryContainer = b0_2.a(context, android.R.color.system_on_tertiary_container_light),
                    background = b0_2.a(context, android.R.color.system_background_light),
                    onBackground = b0_2.a(context, android.R.color.system_on_background_light),
                    surface = b0_2.a(context, android.R.color.system_surface_light),
                    onSurface = b0_2.a(context, android.R.color.system_on_surface_light),
                    surfaceVariant = b0_2.a(context, android.R.color.system_surface_variant_light),
                    onSurfaceVariant = b0_2.a(context, android.R.color.system_on_surface_variant_light),
                    surfaceTint = b0_2.a(context, android.R.color.system_primary_light),
                    inverseSurface = b0_2.a(context, android.R.color.system_surface_dark),
                    inverseOnSurface = b0_2.a(context, android.R.color.system_on_surface_dark),
                    outline = b0_2.a(context, android.R.color.system_outline_light),
                    outlineVariant = b0_2.a(context, android.R.color.system_outline_variant_light),
                    surfaceBright = b0_2.a(context, android.R.color.system_surface_bright_light),
                    surfaceContainer = b0_2.a(context, android.R.color.system_surface_container_light),
                    surfaceContainerHigh = b0_2.a(context, android.R.color.system_surface_container_high_light),
                    surfaceContainerHighest = b0_2.a(context, android.R.color.system_surface_container_highest_light),
                    surfaceContainerLow = b0_2.a(context, android.R.color.system_surface_container_low_light),
                    surfaceContainerLowest = b0_2.a(context, android.R.color.system_surface_container_lowest_light),
                    surfaceDim = b0_2.a(context, android.R.color.system_surface_dim_light),
                )
            }
        else -> {
            // Below API 34 the scheme is built from the platform's tonal palette.
            val t = p0_2.r(context)
            // In this palette several roles share one value. Here background, surface and
            // surfaceDim share one field, so editing it changes all three.
            if (dark) {
                darkColorScheme(
                    primary = t.x, onPrimary = t.A, primaryContainer = t.z,
                    onPrimaryContainer = t.w, inversePrimary = t.y,
                    secondary = t.E, onSecondary = t.H,
                    secondaryContainer = t.G, onSecondaryContainer = t.D,
                    tertiary = t.L, onTertiary = t.O, tertiaryContainer = t.N,
                    onTertiaryContainer = t.K, background = t.s, onBackground = t.g,
                    surface = t.s, onSurface = t.g,
                    surfaceVariant = t.l, onSurfaceVariant = t.i,
                    surfaceTint = t.x, inverseSurface = t.g, inverseOnSurface = t.o,
                    outline = t.j, outlineVariant = t.l, scrim = t.u,
                    surfaceBright = t.m, surfaceContainer = t.q,
                    surfaceContainerHigh = t.p, surfaceContainerHighest = t.n,
                    surfaceContainerLow = t.r, surfaceContainerLowest = t.t,
                    surfaceDim = t.s,
                )
            } else {
                // background, surface and surfaceBright share one field here, as do surfaceVariant
                // and surfaceContainerHighest.
                lightColorScheme(
                    primary = t.y, onPrimary = t.v, primaryContainer = t.w,
                    onPrimaryContainer = t.B, inversePrimary = t.x,
                    secondary = t.F, onSecondary = t.C,
                    secondaryContainer = t.D, onSecondaryContainer = t.I,
                    tertiary = t.M, onTertiary = t.J, tertiaryContainer = t.K,
                    onTertiaryContainer = t.P, background = t.b, onBackground = t.r,
                    surface = t.b, onSurface = t.r,
                    surfaceVariant = t.g, onSurfaceVariant = t.l,
                    surfaceTint = t.y, inverseSurface = t.o, inverseOnSurface = t.d,
                    outline = t.k, outlineVariant = t.i, scrim = t.u,
                    surfaceBright = t.b, surfaceContainer = t.e,
                    surfaceContainerHigh = t.f, surfaceContainerHighest = t.g,
                    surfaceContainerLow = t.c, surfaceContainerLowest = t.a,
                    surfaceDim = t.h,
                )
            }
        }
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
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    // Keyboard controller bound to the view on API 30+.
                    y_2(26, view).n = view
                }
                val sdk = Build.VERSION.SDK_INT
                // Insets controller implementation for the running API level.
                val controller: w_2 = when {
                    sdk >= Build.VERSION_CODES.R -> C0_2(window)
                    sdk >= Build.VERSION_CODES.O -> B0_2(window)
                    else -> A0_2(window)
                }
                // Both calls receive !dark, so the light-theme setting applies only while the
                // resolved theme is light.
                controller.F(!dark)
                controller.E(!dark)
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

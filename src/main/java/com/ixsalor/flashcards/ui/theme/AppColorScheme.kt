package com.ixsalor.flashcards.ui.theme

import androidx.compose.material3.ColorScheme
import androidx.compose.ui.graphics.Color
import com.google.android.material.color.utilities.DynamicColor
import com.google.android.material.color.utilities.DynamicScheme
import com.google.android.material.color.utilities.Hct
import com.google.android.material.color.utilities.MaterialDynamicColors
import com.google.android.material.color.utilities.SchemeTonalSpot
import com.ixsalor.flashcards.AppContrast
import com.ixsalor.flashcards.R

/** Default brand seed color. */
const val BRAND_SEED_HEX = "#5B6CFF"

/**
 * Only uppercase digits match, so input has to be uppercased before matching. Exactly six hex
 * digits are required, which rules out alpha and three-digit shorthand.
 */
private val HEX_PATTERN = Regex("^#[0-9A-F]{6}$")

/** Preset seed swatches, stored as their canonical "#RRGGBB" hex. */
val SEED_PRESETS: List<SeedPreset> = listOf(
    SeedPreset(BRAND_SEED_HEX, R.string.seed_indigo),
    SeedPreset("#6750A4", R.string.seed_purple),
    SeedPreset("#00696E", R.string.seed_teal),
    SeedPreset("#386A20", R.string.seed_green),
    SeedPreset("#8B5000", R.string.seed_amber),
    SeedPreset("#9C4146", R.string.seed_rose),
    SeedPreset("#4A6572", R.string.seed_slate),
)

/** Normalizes a user/preset hex to canonical uppercase "#RRGGBB", or "" when missing/invalid. */
fun normalizeSeedHex(value: String?): String {
    // Trimming and uppercasing first means " #5b6cff " becomes "#5B6CFF". A null value becomes "",
    // which fails the pattern.
    val upper = value?.trim()?.uppercase().orEmpty()
    // An empty result marks missing or invalid input. Callers such as effectiveSeedHex swap in the
    // brand seed instead.
    return if (HEX_PATTERN.matches(upper)) upper else ""
}

/** The normalized seed, else [BRAND_SEED_HEX]. */
fun effectiveSeedHex(value: String?): String = normalizeSeedHex(value).ifEmpty { BRAND_SEED_HEX }

/** Opaque ARGB int of a canonical "#RRGGBB" hex. */
fun seedArgb(hex: String): Int =
    (0xFF000000.toInt() or hex.removePrefix("#").toInt(16))

/** Resolves this dynamic color for [scheme] (cached per scheme), applying its opacity to the alpha channel. */
private fun DynamicColor.at(scheme: DynamicScheme): Color = Color(getArgb(scheme))

/**
 * Material 3 color scheme generated from [seedHex], or from [BRAND_SEED_HEX] when it is missing or invalid.
 */
fun seedColorScheme(seedHex: String?, dark: Boolean, contrast: AppContrast): ColorScheme {
    // A null or invalid seed falls back to the brand seed. seedArgb therefore only ever sees six
    // hex digits, which fit in an Int without overflow, and it forces full opacity.
    val seed = seedArgb(effectiveSeedHex(seedHex))
    val scheme = SchemeTonalSpot(Hct.fromInt(seed), dark, contrast.level)
    val t = MaterialDynamicColors()
    // The arguments are positional, so their order must match the ColorScheme constructor.
    // Swapping two entries would silently swap those roles with no compile error.
    return ColorScheme(
        t.primary().at(scheme),
        t.onPrimary().at(scheme),
        t.primaryContainer().at(scheme),
        t.onPrimaryContainer().at(scheme),
        t.inversePrimary().at(scheme),
        t.secondary().at(scheme),
        t.onSecondary().at(scheme),
        t.secondaryContainer().at(scheme),
        t.onSecondaryContainer().at(scheme),
        t.tertiary().at(scheme),
        t.onTertiary().at(scheme),
        t.tertiaryContainer().at(scheme),
        t.onTertiaryContainer().at(scheme),
        t.background().at(scheme),
        t.onBackground().at(scheme),
        t.surface().at(scheme),
        t.onSurface().at(scheme),
        t.surfaceVariant().at(scheme),
        t.onSurfaceVariant().at(scheme),
        t.surfaceTint().at(scheme),
        t.inverseSurface().at(scheme),
        t.inverseOnSurface().at(scheme),
        t.error().at(scheme),
        t.onError().at(scheme),
        t.errorContainer().at(scheme),
        t.onErrorContainer().at(scheme),
        t.outline().at(scheme),
        t.outlineVariant().at(scheme),
        t.scrim().at(scheme),
        t.surfaceBright().at(scheme),
        t.surfaceDim().at(scheme),
        t.surfaceContainer().at(scheme),
        t.surfaceContainerHigh().at(scheme),
        t.surfaceContainerHighest().at(scheme),
        t.surfaceContainerLow().at(scheme),
        t.surfaceContainerLowest().at(scheme),
    )
}

/**
 * Primary and onPrimary colors of the seed scheme, resolved the same way as in [seedColorScheme].
 */
fun seedSwatchColors(seedHex: String?, dark: Boolean, contrast: AppContrast): Pair<Color, Color> {
    // These steps must stay in step with seedColorScheme so that a swatch shows the same primary
    // and onPrimary colors as the full scheme.
    val seed = seedArgb(effectiveSeedHex(seedHex))
    val scheme = SchemeTonalSpot(Hct.fromInt(seed), dark, contrast.level)
    val t = MaterialDynamicColors()
    return Pair(
        t.primary().at(scheme),
        t.onPrimary().at(scheme),
    )
}

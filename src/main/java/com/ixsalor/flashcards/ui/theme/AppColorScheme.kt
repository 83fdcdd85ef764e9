package com.ixsalor.flashcards.ui.theme

import J.ColorScheme
import com.ixsalor.flashcards.AppContrast
import com.ixsalor.flashcards.R
import com.ixsalor.flashcards.data.local.SchemeValueSelector
import d0.Color
import kotlin.math.round
import p2.ContrastCurve
import p2.DynamicColor
import p2.MaterialDynamicColors
import p2.d_2
import p2.e_2
import p2.f_2
import p2.g_2
import q2.Hct
import q2.a_2
import r2.TonalPalette
import s2.DynamicScheme
import s2.b_2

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
private fun DynamicColor.at(scheme: DynamicScheme): Color {
    // The code uses this as a map keyed by scheme, so each scheme's result is computed once and
    // reused.
    val cache = i
    var hct = cache[scheme]
    if (hct == null) {
        val tone = a(scheme)
        val palette: TonalPalette = b(scheme)
        hct = a_2.c(palette.a, palette.b, tone)
        // The whole cache is dropped once it holds more than four entries, rather than evicting
        // one. After the insert below it never holds more than five.
        if (cache.size > 4) {
            cache.clear()
        }
        cache[scheme] = hct
    }
    // When opacity is set, it replaces the alpha byte and the RGB bits are kept. A value in 0..1
    // is scaled, rounded and clamped: 0.38 gives round(96.9) = 97, which is alpha 0x61.
    val argb = hct.a
    val opacity = h
    return Color(
        if (opacity != null) {
            (argb and 0xFFFFFF) or (round(opacity(scheme) * 255).toInt().coerceIn(0, 255) shl 24)
        } else {
            argb
        },
    )
}

/**
 * Material 3 color scheme generated from [seedHex], or from [BRAND_SEED_HEX] when it is missing or invalid.
 */
fun seedColorScheme(seedHex: String?, dark: Boolean, contrast: AppContrast): ColorScheme {
    // A null or invalid seed falls back to the brand seed. seedArgb therefore only ever sees six
    // hex digits, which fit in an Int without overflow, and it forces full opacity.
    val seed = seedArgb(effectiveSeedHex(seedHex))
    val scheme = b_2(Hct(seed), dark, contrast.level)
    val t = MaterialDynamicColors()
    // The arguments are positional, so their order must match the ColorScheme constructor.
    // Swapping two entries would silently swap those roles with no compile error.
    return ColorScheme(
        t.primary().at(scheme),
        t.onPrimary().at(scheme),
        t.primaryContainer().at(scheme),
        DynamicColor(
            "on_primary_container", e_2(18), d_2(t, 25), false, d_2(t, 26),
            ContrastCurve(4.5, 7.0, 11.0, 21.0), null,
        ).at(scheme),
        DynamicColor(
            "inverse_primary", e_2(2), e_2(3), false, d_2(t, 14),
            ContrastCurve(3.0, 4.5, 7.0, 7.0), null,
        ).at(scheme),
        t.secondary().at(scheme),
        DynamicColor(
            "on_secondary", g_2(6), g_2(7), false, f_2(t, 6),
            ContrastCurve(4.5, 7.0, 11.0, 21.0), null,
        ).at(scheme),
        t.secondaryContainer().at(scheme),
        DynamicColor(
            "on_secondary_container", SchemeValueSelector(16), d_2(t, 5), false, d_2(t, 6),
            ContrastCurve(4.5, 7.0, 11.0, 21.0), null,
        ).at(scheme),
        t.tertiary().at(scheme),
        DynamicColor(
            "on_tertiary", g_2(2), g_2(3), false, f_2(t, 5),
            ContrastCurve(4.5, 7.0, 11.0, 21.0), null,
        ).at(scheme),
        t.tertiaryContainer().at(scheme),
        DynamicColor(
            "on_tertiary_container", e_2(21), f_2(t, 0), false, f_2(t, 1),
            ContrastCurve(4.5, 7.0, 11.0, 21.0), null,
        ).at(scheme),
        DynamicColor(
            "background", SchemeValueSelector(5), SchemeValueSelector(14), true, null, null, null,
        ).at(scheme),
        DynamicColor(
            "on_background", SchemeValueSelector(6), SchemeValueSelector(7), false, d_2(t, 0),
            ContrastCurve(3.0, 3.0, 4.5, 7.0), null,
        ).at(scheme),
        DynamicColor("surface", e_2(0), e_2(1), true, null, null, null).at(scheme),
        DynamicColor(
            "on_surface", e_2(27), e_2(28), false, f_2(t, 2),
            ContrastCurve(4.5, 7.0, 11.0, 21.0), null,
        ).at(scheme),
        DynamicColor(
            "surface_variant", SchemeValueSelector(13), SchemeValueSelector(15), true, null, null, null,
        ).at(scheme),
        DynamicColor(
            "on_surface_variant", SchemeValueSelector(27), SchemeValueSelector(29), false, d_2(t, 13),
            ContrastCurve(3.0, 4.5, 7.0, 11.0), null,
        ).at(scheme),
        DynamicColor("surface_tint", e_2(22), e_2(24), true, null, null, null).at(scheme),
        MaterialDynamicColors.inverseSurface().at(scheme),
        DynamicColor(
            "inverse_on_surface", SchemeValueSelector(19), SchemeValueSelector(20), false, d_2(t, 8),
            ContrastCurve(4.5, 7.0, 11.0, 21.0), null,
        ).at(scheme),
        t.error().at(scheme),
        DynamicColor(
            "on_error", e_2(10), e_2(11), false, d_2(t, 17),
            ContrastCurve(4.5, 7.0, 11.0, 21.0), null,
        ).at(scheme),
        t.errorContainer().at(scheme),
        DynamicColor(
            "on_error_container", SchemeValueSelector(17), SchemeValueSelector(18), false, d_2(t, 7),
            ContrastCurve(4.5, 7.0, 11.0, 21.0), null,
        ).at(scheme),
        DynamicColor(
            "outline", e_2(6), e_2(7), false, d_2(t, 16),
            ContrastCurve(1.5, 3.0, 4.5, 7.0), null,
        ).at(scheme),
        DynamicColor(
            "outline_variant", SchemeValueSelector(24), SchemeValueSelector(25), false, d_2(t, 9),
            ContrastCurve(1.0, 1.0, 3.0, 4.5), null,
        ).at(scheme),
        DynamicColor("scrim", g_2(10), SchemeValueSelector(8), false, null, null, null).at(scheme),
        DynamicColor(
            "surface_bright", SchemeValueSelector(22), SchemeValueSelector(23), true, null, null, null,
        ).at(scheme),
        DynamicColor("surface_dim", e_2(4), e_2(5), true, null, null, null).at(scheme),
        DynamicColor("surface_container", e_2(25), e_2(26), true, null, null, null).at(scheme),
        DynamicColor("surface_container_high", e_2(14), e_2(19), true, null, null, null).at(scheme),
        DynamicColor("surface_container_highest", g_2(8), g_2(9), true, null, null, null).at(scheme),
        DynamicColor("surface_container_low", e_2(23), g_2(1), true, null, null, null).at(scheme),
        DynamicColor("surface_container_lowest", e_2(8), e_2(9), true, null, null, null).at(scheme),
    )
}

/**
 * Primary and onPrimary colors of the seed scheme, resolved the same way as in [seedColorScheme].
 */
fun seedSwatchColors(seedHex: String?, dark: Boolean, contrast: AppContrast): Pair<Color, Color> {
    // These steps must stay in step with seedColorScheme so that a swatch shows the same primary
    // and onPrimary colors as the full scheme.
    val seed = seedArgb(effectiveSeedHex(seedHex))
    val scheme = b_2(Hct(seed), dark, contrast.level)
    val t = MaterialDynamicColors()
    return Pair(
        t.primary().at(scheme),
        t.onPrimary().at(scheme),
    )
}

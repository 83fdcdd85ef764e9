/*
 * Resolved appearance values; defaults match the fallbacks used for unset theme, dynamic color and
 * contrast.
 */
package com.ixsalor.flashcards

data class AppearanceSettings(
    val themeMode: AppThemeMode = AppThemeMode.System,
    val seedColor: String = "",
    val dynamicColor: Boolean = true,
    val contrast: AppContrast = AppContrast.Standard,
)

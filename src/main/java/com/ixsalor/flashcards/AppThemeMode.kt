/*
 * Theme choice that AppearancePreferences maps to and from stored theme strings.
 */
package com.ixsalor.flashcards

enum class AppThemeMode { System, Light, Dark }

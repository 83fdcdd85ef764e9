package com.ixsalor.flashcards.ui.theme

/** A seed colour preset for the theme: its [hex] colour and the string resource of its label. */
data class SeedPreset(val hex: String, val labelRes: Int)

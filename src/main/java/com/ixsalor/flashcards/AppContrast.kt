package com.ixsalor.flashcards

/** Contrast level; [wire] is the server snapshot value + DataStore string. */
enum class AppContrast(val wire: String, val level: Double) {
    Standard("standard", 0.0),
    Medium("medium", 0.5),
    High("high", 1.0);

    companion object {
        /**
         * An unknown or null value falls back to Standard.
         */
        fun fromWire(value: String?): AppContrast =
            entries.firstOrNull { it.wire == value } ?: Standard
    }
}

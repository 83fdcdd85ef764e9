package com.ixsalor.flashcards

/**
 * Optional values for the four appearance settings. Null means the field is not set.
 */
data class AppearanceOverrides(
    val theme: String? = null,
    val seedColor: String? = null,
    val dynamicColor: Boolean? = null,
    val contrast: String? = null,
)

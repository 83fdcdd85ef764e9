package com.ixsalor.flashcards.api

// All fields optional.
data class UpdateMeRequestDto(
    val sr_algorithm: String? = null,
    val lang: String? = null,
    val theme: String? = null,
    val seed_color: String? = null,
    val dynamic_color: Boolean? = null,
    val contrast: String? = null,
)

package com.ixsalor.flashcards.api

/**
 * CARDS — RATE PREVIEWS
 */

data class ReviewPreviewDto(
    val rating: Int,
    val interval_days: Double,
    val due: String,
    val sched: SchedStateDto
)

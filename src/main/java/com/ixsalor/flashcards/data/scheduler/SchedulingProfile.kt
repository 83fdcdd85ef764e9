package com.ixsalor.flashcards.data.scheduler

/**
 * Effective scheduler configuration for a deck + account combination.
 */
data class SchedulingProfile(
    val algorithm: String = "sm2",
    /** FSRS parameter vector. */
    val fsrsWeights: List<Double> = emptyList(),
)

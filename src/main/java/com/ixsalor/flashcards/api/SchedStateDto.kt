/*
 * Holds a card's scheduling state, where stability, difficulty, last_review and fsrs_state are
 * optional and default to null.
 */
package com.ixsalor.flashcards.api

data class SchedStateDto(
    val algorithm: String,
    val interval: Double,
    val ease: Double,
    val reps: Int,
    val lapses: Int,
    val stability: Double? = null,
    val difficulty: Double? = null,
    val last_review: Long? = null,
    val fsrs_state: Int? = null,
)

/*
 * Immutable snapshot of one card's FSRS memory state; FsrsScheduler derives each update through
 * copy.
 */
package com.ixsalor.flashcards.data.scheduler

import java.time.Instant

internal data class FsrsCard(
    val due: Instant,
    val stability: Double,
    val difficulty: Double,
    val elapsedDays: Long,
    val reps: Long,
    val lapses: Long,
    val fsrsState: Int,
    val lastReview: Instant?,
)

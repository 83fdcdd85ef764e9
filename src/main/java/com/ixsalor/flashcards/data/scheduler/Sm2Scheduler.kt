/*
 * Turns a rating into the next SM-2 state: the quality score picks the failure or success branch
 * for interval, reps and lapses, then adjusts ease, and the clamped interval yields the due time.
 */
package com.ixsalor.flashcards.data.scheduler

import com.ixsalor.flashcards.api.SchedStateDto
import java.time.Instant
import kotlin.math.max

/**
 * Simplified SM-2 scheduler (see [Scheduler]).
 *
 *  - rating 1..4 maps to quality 1, 3, 4, 5 (anything else counts as 4).
 *  - failure (quality < 3): lapses += 1, interval = max(0.1, prev*0.2), reps reset to 0.
 *  - success: reps += 1, interval = 1 | 6 | prev*ease.
 *  - ease update: ease' = ease + (0.1 − (5−q)(0.08 + (5−q)0.02)), clamped to [1.3, 3.0].
 */
object Sm2Scheduler : Scheduler {

    private fun ratingToQuality(rating: Int): Int = when (rating) {
        Ratings.AGAIN -> 1
        Ratings.HARD -> 3
        Ratings.GOOD -> 4
        Ratings.EASY -> 5
        else -> 4
    }

    override fun schedule(state: SchedStateDto, rating: Int, now: Instant): ScheduleResult {
        // A stored ease outside the allowed range is reset to 2.5 rather than clamped, so a
        // corrupt 0.0 restarts at the default.
        val ease0 = if (state.ease < MIN_EASE || state.ease > MAX_EASE)
            2.5 else state.ease
        val reps0 = state.reps
        val lapses0 = state.lapses
        val interval0 = state.interval
        val quality = ratingToQuality(rating)

        val interval: Double
        val reps: Int
        val lapses: Int
        if (quality < 3) {
            lapses = lapses0 + 1
            interval = max(0.1, interval0 * 0.2)
            reps = 0
        } else {
            reps = reps0 + 1
            // Reps counts consecutive successes, so the first success after a lapse, which reset
            // reps to 0, gives 1 day again.
            interval = when (reps) {
                1 -> 1.0
                2 -> 6.0
                else -> interval0 * ease0
            }
            lapses = lapses0
        }

        val q = quality.toDouble()
        // Worked values: quality 5 adds 0.1, 4 adds 0.0, 3 subtracts 0.14 and 1 subtracts 0.54.
        val easeDelta = 0.1 -
            (5.0 - q) * (0.08 + (5.0 - q) * 0.02)
        val ease = goClamp(ease0 + easeDelta, MIN_EASE, MAX_EASE)

        val newInterval = clampInterval(interval)

        val newState = state.copy(
            algorithm = "sm2",
            interval = newInterval,
            ease = ease,
            reps = reps,
            lapses = lapses,
        )
        return ScheduleResult(newState, dueAfterDays(now, newInterval))
    }
}

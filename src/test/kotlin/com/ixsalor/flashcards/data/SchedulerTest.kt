/*
 * Checks both review schedulers through Schedulers.resolve. Each test builds a SchedStateDto,
 * applies Ratings at a fixed instant, and compares the returned state and due time with exact
 * numbers. The SM-2 test starts from a learned card. The FSRS test starts from a new card and then
 * feeds the Easy result back in as the next review's state, so its second half depends on its
 * first.
 */
package com.ixsalor.flashcards.data

import com.ixsalor.flashcards.api.SchedStateDto
import com.ixsalor.flashcards.data.scheduler.Ratings
import com.ixsalor.flashcards.data.scheduler.Schedulers
import java.time.Duration
import java.time.Instant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class SchedulerTest {
    /**
     * A fixed instant makes every due time an exact sum that assertEquals can compare.
     */
    private val now = Instant.parse("2026-01-01T00:00:00Z")

    @Test
    fun sm2SchedulesEachRating() {
        val learned = SchedStateDto("sm2", interval = 6.0, ease = 2.5, reps = 2, lapses = 0)
        val sm2 = Schedulers.resolve("sm2")
        // One result per rating, all from the same starting state, so each assertion below sees
        // that rating alone.
        val results = Ratings.ALL.associateWith { sm2.schedule(learned, it, now) }

        // Again: a lapse keeps 20% of the interval and resets reps; ease drops by 0.54.
        with(results.getValue(Ratings.AGAIN).state) {
            assertEquals(1.2, interval, 1e-9); assertEquals(0, reps); assertEquals(1, lapses)
            assertEquals(1.96, ease, 1e-9)
        }
        assertEquals(2.36, results.getValue(Ratings.HARD).state.ease, 1e-9)
        // The expected 15 equals the prior 6 days times ease 2.5; the due date checked next adds
        // the same 15 days to now.
        assertEquals(15.0, results.getValue(Ratings.GOOD).state.interval, 1e-9)
        assertEquals(2.6, results.getValue(Ratings.EASY).state.ease, 1e-9)
        assertEquals(now.plus(Duration.ofDays(15)), results.getValue(Ratings.GOOD).due)
        // A first success is one day, a second six.
        val fresh = SchedStateDto("sm2", interval = 0.0, ease = 2.5, reps = 0, lapses = 0)
        assertEquals(1.0, sm2.schedule(fresh, Ratings.GOOD, now).state.interval, 1e-9)
        // An ease outside [1.3, 3.0] restarts at 2.5.
        assertEquals(2.5, sm2.schedule(fresh.copy(ease = 9.0), Ratings.GOOD, now).state.ease, 1e-9)
    }

    @Test
    fun fsrsSchedulesEachRating() {
        val fsrs = Schedulers.resolve("fsrs")
        val new = SchedStateDto("fsrs", interval = 0.0, ease = 2.5, reps = 0, lapses = 0)
        val steps = mapOf(Ratings.AGAIN to 1L, Ratings.HARD to 5L, Ratings.GOOD to 10L)
        for ((rating, minutes) in steps) {
            val result = fsrs.schedule(new, rating, now)
            assertEquals(now.plus(Duration.ofMinutes(minutes)), result.due)
            // Each learning step leaves fsrs_state 1 and stamps last_review with now in epoch
            // seconds.
            assertEquals(1, result.state.fsrs_state)
            assertEquals("fsrs", result.state.algorithm)
            assertEquals(now.epochSecond, result.state.last_review)
        }
        val easy = fsrs.schedule(new, Ratings.EASY, now)
        assertEquals(2, easy.state.fsrs_state)
        // Easy skips the minute steps and goes to state 2 with a 16-day interval.
        assertEquals(16.0, easy.state.interval, 1e-9)

        // In review, a later rating never gives a shorter interval, and Again counts a lapse.
        val later = now.plus(Duration.ofDays(16))
        // Reviewed exactly 16 days later from the Easy result's state. The ordering check relies
        // on Ratings.ALL running from Again to Easy, which the lapse count on first() confirms.
        val inReview = Ratings.ALL.map { fsrs.schedule(easy.state, it, later).state }
        assertTrue(inReview.zipWithNext().all { (a, b) -> a.interval <= b.interval })
        assertEquals(1, inReview.first().lapses)
        assertEquals(3, inReview.first().fsrs_state)
        // A card reviewed before but with no FSRS stability (an SM-2 card) starts as new, not with NaN.
        val fromSm2 = SchedStateDto("sm2", interval = 6.0, ease = 2.5, reps = 2, lapses = 0, last_review = now.epochSecond - 6 * 86_400)
        // Ten minutes is the new-card Good step checked above, so the six-day SM-2 interval plays
        // no part.
        assertEquals(now.plus(Duration.ofMinutes(10)), fsrs.schedule(fromSm2, Ratings.GOOD, now).due)
        // Only exactly "fsrs" selects FSRS.
        assertEquals("sm2", Schedulers.resolve("FSRS").schedule(new, Ratings.GOOD, now).state.algorithm)
    }
}

package com.ixsalor.flashcards.data.scheduler

import com.ixsalor.flashcards.api.SchedStateDto

import java.time.Instant
import kotlin.math.floor
import kotlin.math.max
import kotlin.math.min

/**
 * Grades one card, returning its updated state and next due instant.
 */
interface Scheduler {
    fun schedule(state: SchedStateDto, rating: Int, now: Instant): ScheduleResult
}

const val MIN_EASE = 1.3
const val MAX_EASE = 3.0
const val MAX_INTERVAL_DAYS = 36500.0     // 100 years
private const val NANOS_PER_HOUR = 3_600e9
/**
 * 36500 days × this ≈ 3.15·10^18 ns, inside Long range, so capped intervals cannot overflow the
 * multiply.
 */
private const val NANOS_PER_DAY = 86_400_000_000_000L

/**
 * Clamp an interval in days to [0, MAX_INTERVAL_DAYS]; NaN and negative values become 0.
 */
fun clampInterval(days: Double): Double {
    val nonNegative = if (days.isNaN() || days < 0.0) 0.0 else days
    return if (nonNegative > MAX_INTERVAL_DAYS) MAX_INTERVAL_DAYS else nonNegative
}

/**
 * Due date `d` whole days after `now` (the fractional part of `d` is dropped), added as nanoseconds.
 */
fun dueAfterWholeDays(now: Instant, d: Double): Instant =
    now.plusNanos(d.toLong() * NANOS_PER_DAY)

/**
 * Due date `d` days after `now`, with `d` passed through [clampInterval] and added as nanoseconds.
 */
fun dueAfterDays(now: Instant, d: Double): Instant = now.plusNanos((clampInterval(d) * 24.0 * NANOS_PER_HOUR).toLong())

fun goClamp(value: Double, lo: Double, hi: Double): Double = max(lo, min(hi, value))

/** Go math.Round semantics: round half away from zero (kotlin round() rounds half to even). */
fun goRound(value: Double): Double {
    if (value.isInfinite() || value.isNaN()) return value
    val floor = floor(value)
    val frac = value - floor
    // 2.5 → 3.0 and −2.5 → −3.0.
    return if (frac > 0.5 || (frac == 0.5 && value >= 0)) floor + 1.0 else floor
}

/** (to - from) in hours, computed from epoch parts with the seconds delta clamped to ±9·10^9 s. */
fun hoursBetween(from: Instant, to: Instant): Double {
    // 9·10^9 s × 10^9 stays below Long.MAX_VALUE (≈9.22·10^18), so the next line cannot overflow.
    val secs = (to.epochSecond - from.epochSecond).coerceIn(-9_000_000_000L, 9_000_000_000L)
    val nanos = secs * 1_000_000_000L + (to.nano - from.nano).toLong()
    return nanos / NANOS_PER_HOUR
}

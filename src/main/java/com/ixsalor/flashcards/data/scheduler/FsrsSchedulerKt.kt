@file:JvmName("FsrsSchedulerKt")

package com.ixsalor.flashcards.data.scheduler

import kotlin.math.max
import kotlin.math.min

/** Number of FSRS weights carried by a profile. */
const val FSRS_WEIGHT_COUNT = 19

/** Default FSRS weights. */
val FSRS_DEFAULT_WEIGHTS: List<Double> =
    listOf(
        0.40255, 1.18385, 3.173, 15.69105, 7.1949, 0.5345, 1.4604,
        0.0046, 1.54575, 0.1192, 1.01925, 1.9395, 0.11, 0.29605,
        2.2698, 0.2315, 2.9898, 0.51655, 0.6621,
    )

/** Default weights as a DoubleArray for indexed arithmetic. */
internal val DEFAULT_W: DoubleArray = FSRS_DEFAULT_WEIGHTS.toDoubleArray()

/** clamp(difficulty, 1...10). */
internal fun constrainDifficulty(d: Double): Double = min(max(d, 1.0), 10.0)

/** Linear damping: deltaD * (maxDifficulty - oldD) / 9. */
internal fun linearDamping(deltaD: Double, oldD: Double): Double = deltaD * (10.0 - oldD) / 9.0

/**
 * Derive a legacy 1.3–3.0 ease factor from difficulty (1…10); non-positive difficulty maps to 2.5.
 */
internal fun easeFromDifficulty(difficulty: Double): Double {
    if (difficulty <= 0.0) return 2.5
    // Linear map: 1 → 3.0, 5.5 → 2.15, 10 → 1.3; values outside 1…10 leave the 1.3–3.0 range.
    return 3.0 - ((difficulty - 1.0) / 9.0) * 1.7
}

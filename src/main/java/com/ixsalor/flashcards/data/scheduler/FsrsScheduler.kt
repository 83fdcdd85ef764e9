/*
 * Computes the next FSRS review for one card. schedule maps the stored SchedStateDto onto an
 * FsrsCard. next records the review and picks a transition by the card's prior state. The new,
 * learning and review transitions then derive stability, difficulty and due time from the 19-entry
 * weights array. The result is written back into the DTO, with ease derived from difficulty and
 * the interval taken as fractional days until due. The weights array is the only instance state
 * and is only read after construction.
 */
package com.ixsalor.flashcards.data.scheduler

import com.ixsalor.flashcards.api.SchedStateDto

import java.time.Instant
import kotlin.math.exp
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow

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
    // Linear map from difficulty to ease, for example difficulty 5.5 gives 3.0 - 0.5 * 1.7 = 2.15.
    return 3.0 - ((difficulty - 1.0) / 9.0) * 1.7
}

/**
 * FSRS scheduler driven by 19 weights.
 *
 * Card states: 0 = new, 1 = learning, 2 = review, 3 = relearning.
 */
class FsrsScheduler(weights: List<Double>? = null) : Scheduler {
    // Falls back to the default weights unless exactly 19 are given.
    private val weights: DoubleArray =
        if (weights != null && weights.size == FSRS_WEIGHT_COUNT) {
            weights.toDoubleArray()
        } else {
            // This array is only read below, so every scheduler built with default weights can
            // share it.
            DEFAULT_W
        }

    override fun schedule(state: SchedStateDto, rating: Int, now: Instant): ScheduleResult {
        // A missing or out-of-range stored state counts as new; a new card with last_review>0 and a
        // stored stability → review.
        val storedState = state.fsrs_state ?: State.NEW
        // For example, a stored fsrs_state of 7 is treated as new.
        val knownState =
            if (storedState !in State.NEW..State.RELEARNING) State.NEW else storedState
        // A null or zero last_review means the card has never been reviewed.
        val lastReviewSeconds = state.last_review ?: 0L
        // Without this, such a card would restart with initial stability and lose its review
        // history. Without a stability (never scheduled by FSRS) there is no memory to review
        // from: the forgetting curve would divide by zero, so the card starts as new.
        val current = if (lastReviewSeconds > 0 && knownState == State.NEW && (state.stability ?: 0.0) > 0.0) State.REVIEW else knownState

        // due and elapsedDays are placeholders here: next recomputes elapsed days, and each
        // transition sets a new due time. Negative stored reps or lapses are raised to 0.
        val card = FsrsCard(
            due = now,
            stability = state.stability ?: 0.0,
            difficulty = state.difficulty ?: 0.0,
            elapsedDays = 0L,
            reps = maxOf(0L, state.reps.toLong()),
            lapses = maxOf(0L, state.lapses.toLong()),
            fsrsState = current,
            lastReview = if (lastReviewSeconds > 0) Instant.ofEpochSecond(lastReviewSeconds) else null,
        )

        val updated = next(card, now, rating)

        // Project the FSRS card back onto the stored scheduling state.
        // Difficulty 1 gives 3.0 and 10 gives 1.3; the clamp keeps ease in 1.3…3.0.
        val newEase = goClamp(easeFromDifficulty(updated.difficulty), MIN_EASE, MAX_EASE)
        // Learning steps give fractional days, for example a 10-minute step gives 10 / 1440 ≈
        // 0.0069.
        val newInterval = clampInterval(hoursBetween(now, updated.due) / 24.0)

        // copy keeps every DTO field not listed. next always sets lastReview to now, so
        // last_review becomes now's whole epoch seconds.
        val newState = state.copy(
            algorithm = "fsrs",
            interval = newInterval,
            ease = newEase,
            reps = updated.reps.toInt(),
            lapses = updated.lapses.toInt(),
            stability = updated.stability,
            difficulty = updated.difficulty,
            last_review = (updated.lastReview ?: Instant.EPOCH).epochSecond,
            fsrs_state = updated.fsrsState,
        )
        return ScheduleResult(newState, updated.due)
    }

    private fun next(card: FsrsCard, now: Instant, rating: Int): FsrsCard {
        // Whole days since the last review are floored, so 47 hours counts as 1 day. A clock that
        // moved backwards gives a negative value, which the maxOf below raises to 0.
        val elapsedDays =
            if (card.fsrsState == State.NEW || card.lastReview == null) {
                0.0
            } else {
                hoursBetween(card.lastReview, now).let { kotlin.math.floor(it / 24.0) }
            }
        // reps grows on every call, whatever the rating.
        val updated = card.copy(
            elapsedDays = maxOf(0.0, elapsedDays).toLong(),
            reps = card.reps + 1,
            lastReview = now,
        )
        // Dispatch uses the state before this review, not the state the transition assigns.
        return when (card.fsrsState) {
            State.NEW -> newState(card, updated, now, rating)
            State.LEARNING, State.RELEARNING -> learningState(card, updated, now, rating)
            else -> reviewState(card, updated, now, rating) // review and anything else
        }
    }

    // state transitions

    private fun newState(card: FsrsCard, updated: FsrsCard, now: Instant, rating: Int): FsrsCard {
        // With default weights, Easy starts at stability 15.69105, which nextInterval rounds to a
        // 16-day first interval.
        val rated = updated.copy(stability = initStability(rating), difficulty = initDifficulty(rating))
        // New cards take learning steps of 1, 5 or 10 minutes. Only Easy goes straight to review.
        return when (rating) {
            Ratings.AGAIN -> rated.copy(due = now.plusSeconds(60), fsrsState = State.LEARNING)
            Ratings.HARD -> rated.copy(due = now.plusSeconds(5 * 60), fsrsState = State.LEARNING)
            Ratings.GOOD -> rated.copy(due = now.plusSeconds(10 * 60), fsrsState = State.LEARNING)
            Ratings.EASY -> rated.copy(due = dueAfterWholeDays(now, nextInterval(rated.stability)), fsrsState = State.REVIEW)
            else -> rated.copy(fsrsState = card.fsrsState)
        }
    }

    private fun learningState(card: FsrsCard, updated: FsrsCard, now: Instant, rating: Int): FsrsCard {
        // Both values are computed from the previous card, not from the reps-bumped copy.
        val rated = updated.copy(
            stability = shortTermStability(card.stability, rating),
            difficulty = nextDifficulty(card.difficulty, rating),
        )
        return when (rating) {
            // Again and Hard keep the card in learning or relearning, whichever it was in.
            Ratings.AGAIN -> rated.copy(due = now.plusSeconds(5 * 60), fsrsState = card.fsrsState)
            Ratings.HARD -> rated.copy(due = now.plusSeconds(10 * 60), fsrsState = card.fsrsState)
            // With default weights, Good on stability 3.173 gives 3.173 × exp(0.51655 × 0.6621) ≈
            // 4.47, so the card is due in 4 days.
            Ratings.GOOD -> rated.copy(due = dueAfterWholeDays(now, nextInterval(rated.stability)), fsrsState = State.REVIEW)
            Ratings.EASY -> {
                val nextGoodStability = shortTermStability(card.stability, Ratings.GOOD)
                // This keeps Easy at least one day longer than Good would have given from the same
                // card.
                val interval = maxOf(nextInterval(rated.stability), nextInterval(nextGoodStability) + 1.0)
                rated.copy(due = dueAfterWholeDays(now, interval), fsrsState = State.REVIEW)
            }
            else -> rated.copy(fsrsState = card.fsrsState)
        }
    }

    private fun reviewState(card: FsrsCard, updated: FsrsCard, now: Instant, rating: Int): FsrsCard {
        val lastDifficulty = card.difficulty
        val lastStability = card.stability
        // When elapsed days equal stability, retrievability is (1 + 19/81)^-0.5 = 0.9.
        val retrievability = forgettingCurve(updated.elapsedDays.toDouble(), lastStability)
        // The post-lapse stability is capped at the old stability divided by exp(w17 × w18), about
        // 71% of it with default weights.
        val forgetStability = minOf(
            lastStability / exp(weights[17] * weights[18]),
            nextForgetStability(lastDifficulty, lastStability, retrievability),
        )
        val hardStability = nextRecallStability(lastDifficulty, lastStability, retrievability, Ratings.HARD)
        val goodStability = nextRecallStability(lastDifficulty, lastStability, retrievability, Ratings.GOOD)
        val easyStability = nextRecallStability(lastDifficulty, lastStability, retrievability, Ratings.EASY)
        val hardInterval = nextInterval(hardStability)
        val goodInterval = nextInterval(goodStability)
        // This keeps the order hard ≤ good < easy. For example, hard 5 and good 4 become hard 4,
        // good 5 and easy at least 6.
        val hardIntervalAdjusted = minOf(hardInterval, goodInterval)
        val goodIntervalAdjusted = maxOf(goodInterval, hardIntervalAdjusted + 1.0)
        val easyInterval = maxOf(nextInterval(easyStability), goodIntervalAdjusted + 1.0)
        return when (rating) {
            Ratings.AGAIN -> {
                val rated = updated.copy(
                    due = now.plusSeconds(5 * 60),
                    stability = forgetStability,
                    difficulty = nextDifficulty(lastDifficulty, Ratings.AGAIN),
                )
                // A lapse sends the card to relearning with a 5-minute step.
                rated.copy(lapses = rated.lapses + 1, fsrsState = State.RELEARNING)
            }
            Ratings.HARD -> updated.copy(
                due = dueAfterWholeDays(now, hardIntervalAdjusted),
                stability = hardStability,
                difficulty = nextDifficulty(lastDifficulty, Ratings.HARD),
                fsrsState = State.REVIEW,
            )
            Ratings.GOOD -> updated.copy(
                due = dueAfterWholeDays(now, goodIntervalAdjusted),
                stability = goodStability,
                difficulty = nextDifficulty(lastDifficulty, Ratings.GOOD),
                fsrsState = State.REVIEW,
            )
            Ratings.EASY -> updated.copy(
                due = dueAfterWholeDays(now, easyInterval),
                stability = easyStability,
                difficulty = nextDifficulty(lastDifficulty, Ratings.EASY),
                fsrsState = State.REVIEW,
            )
            else -> updated
        }
    }

    // difficulty / stability helpers

    private fun nextDifficulty(difficulty: Double, rating: Int): Double {
        // Good leaves difficulty unchanged. With default weights, Again adds 2.9208 and Easy
        // subtracts 1.4604.
        val deltaD = -weights[6] * (rating - 3)
        // Damping shrinks the change as difficulty nears 10. For example, Again on 5.5 adds 2.9208
        // × 4.5 / 9 = 1.4604, giving 6.9604.
        val intermediate = difficulty + linearDamping(deltaD, difficulty)
        // The result is pulled slightly toward the Easy starting difficulty, by the fraction
        // weights[7].
        return constrainDifficulty(meanReversion(initDifficulty(Ratings.EASY), intermediate))
    }

    /**
     * Again (rating 1) gives exactly weights[4], and higher ratings subtract more.
     */
    private fun initDifficulty(rating: Int): Double =
        constrainDifficulty(weights[4] - exp(weights[5] * (rating - 1)) + 1.0)

    /**
     * Ratings 1–4 index weights 0–3, and the result never drops below 0.1.
     */
    private fun initStability(rating: Int): Double = max(weights[rating - 1], 0.1)

    /**
     * With default weights, Again multiplies stability by exp(0.51655 × -1.3379) ≈ 0.50, and Good
     * multiplies it by about 1.41.
     */
    private fun shortTermStability(stability: Double, rating: Int): Double =
        exp(weights[17] * (rating - 3 + weights[18])) * stability

    private fun nextForgetStability(d: Double, s: Double, r: Double): Double {
        val sMinFactor = weights[11] * d.pow(-weights[12]) * ((s + 1.0).pow(weights[13]) - 1.0)
        // Lower retrievability at the lapse makes this factor, and the resulting stability,
        // larger.
        val sLossFactor = exp((1.0 - r) * weights[14])
        return sMinFactor * sLossFactor
    }

    // forgetting curve and interval helpers

    private fun forgettingCurve(interval: Double, stability: Double): Double =
        (1.0 + FACTOR * interval / stability).pow(DECAY)

    private fun nextInterval(stability: Double): Double {
        // Since REQUEST_RETENTION matches the 0.9 used in FACTOR, this reduces to the stability
        // itself.
        val nextIntervalValue = stability / FACTOR * (REQUEST_RETENTION.pow(1.0 / DECAY) - 1.0)
        // Rounding is half away from zero and bounded to 1…36500 days, so stability 2.5 gives 3
        // and 0.3 gives 1.
        return max(min(goRound(nextIntervalValue), MAX_INTERVAL_DAYS), 1.0)
    }

    /**
     * This is a weighted average: weights[7] is the share taken by init.
     */
    private fun meanReversion(init: Double, current: Double): Double =
        weights[7] * init + (1.0 - weights[7]) * current

    private fun nextRecallStability(d: Double, s: Double, r: Double, rating: Int): Double {
        // Hard scales the gain by weights[15] (0.2315 by default) and Easy by weights[16].
        val hardFactor = if (rating == Ratings.HARD) weights[15] else 1.0
        val easyFactor = if (rating == Ratings.EASY) weights[16] else 1.0
        val sIncreaseFactor =
            exp(weights[8]) * (11.0 - d) * s.pow(-weights[9]) * (exp((1.0 - r) * weights[10]) - 1.0)
        return s * (1.0 + hardFactor * easyFactor * sIncreaseFactor)
    }

    private companion object {
        // FACTOR = 0.9^(1/-0.5) - 1 = 19/81.
        const val DECAY = -0.5
        /**
         * This is the target recall probability at the due date used by nextInterval.
         */
        const val REQUEST_RETENTION = 0.9

        val FACTOR: Double = 0.9.pow(1.0 / DECAY) - 1.0
    }
}

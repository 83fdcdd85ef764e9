package com.ixsalor.flashcards.data.scheduler

/** Picks Sm2Scheduler / FsrsScheduler by algorithm name. */
object Schedulers {
    const val SM2 = "sm2"
    const val FSRS = "fsrs"

    /**
     * Returns the scheduler for [algorithm]; anything other than "fsrs" gets SM-2.
     *
     * [fsrsWeights] carries the profile's custom FSRS weights (null ⇒ built-in defaults).
     */
    fun resolve(algorithm: String, fsrsWeights: List<Double>? = null): Scheduler =
        when (algorithm) {
            // Case-sensitive: only exactly "fsrs" selects FSRS. A weight list whose size isn't 19
            // falls back to the defaults.
            FSRS -> FsrsScheduler(fsrsWeights)
            else -> Sm2Scheduler
        }

    /** The profile's algorithm wins; else the card's; else SM-2. */
    fun algorithmFor(profileAlgorithm: String, cardAlgorithm: String): String =
        profileAlgorithm.ifBlank { cardAlgorithm.ifBlank { SM2 } }
}

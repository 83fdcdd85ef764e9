package com.ixsalor.flashcards.data.scheduler

/** Answer ratings: again=1, hard=2, good=3, easy=4. */
object Ratings {
    const val AGAIN = 1
    const val HARD = 2
    const val GOOD = 3
    const val EASY = 4

    /**
     * Inclusive 1..4, the ratings FsrsScheduler branches on.
     */
    val ALL = AGAIN..EASY
}

/*
 * Integer codes for a card's learning phase, from new through relearning.
 */
package com.ixsalor.flashcards.data.scheduler

object State {
    const val NEW: Int = 0
    const val LEARNING: Int = 1
    const val REVIEW: Int = 2
    const val RELEARNING: Int = 3
}

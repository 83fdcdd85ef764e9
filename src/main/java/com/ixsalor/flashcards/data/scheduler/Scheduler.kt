package com.ixsalor.flashcards.data.scheduler

import com.ixsalor.flashcards.api.SchedStateDto

import java.time.Instant

/**
 * Grades one card, returning its updated state and next due instant.
 */
interface Scheduler {
    fun schedule(state: SchedStateDto, rating: Int, now: Instant): ScheduleResult
}

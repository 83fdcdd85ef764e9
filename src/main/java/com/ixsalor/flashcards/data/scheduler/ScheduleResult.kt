package com.ixsalor.flashcards.data.scheduler

import com.ixsalor.flashcards.api.SchedStateDto

import java.time.Instant

/** Result of grading one card. */
data class ScheduleResult(
    val state: SchedStateDto,
    val due: Instant,
)

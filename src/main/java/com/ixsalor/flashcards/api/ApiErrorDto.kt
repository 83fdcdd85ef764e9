package com.ixsalor.flashcards.api

/** Серверное тело ошибки: `{ "error": "...", "request_id": "..." }`. */
data class ApiErrorDto(
    val error: String,
    val request_id: String,
)

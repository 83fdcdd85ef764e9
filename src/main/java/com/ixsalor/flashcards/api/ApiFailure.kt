package com.ixsalor.flashcards.api

/**
 * Http means an error response arrived; Network means no response arrived at all.
 */
sealed interface ApiFailure {
    /** Серверная ошибка с кодом (401/403/404/5xx …). */
    data class Http(
        val status: Int,
        val message: String,
        val requestId: String?,
    ) : ApiFailure

    /** Сеть / таймаут / недоступен хост — до получения HTTP-ответа. */
    data class Network(val cause: Throwable) : ApiFailure

    /** Не удалось распарсить или иной неожиданный сбой. */
    data class Unexpected(val cause: Throwable) : ApiFailure
}

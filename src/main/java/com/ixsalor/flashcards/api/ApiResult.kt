package com.ixsalor.flashcards.api

/**
 * Единый исход HTTP-вызова: [Success] или [Failure].
 */
sealed interface ApiResult<out T> {
    data class Success<T>(val value: T) : ApiResult<T>
    /**
     * Since T is covariant, a Failure fits wherever any ApiResult<T> is expected.
     */
    data class Failure(val error: ApiFailure) : ApiResult<Nothing>
}

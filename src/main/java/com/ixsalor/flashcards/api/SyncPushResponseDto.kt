/*
 * Wraps the per-operation results returned for a sync push request.
 */
package com.ixsalor.flashcards.api

data class SyncPushResponseDto(
    val results: List<SyncPushOperationResultDto>
)

/*
 * Wraps the batch of operations sent in one sync push request.
 */
package com.ixsalor.flashcards.api

data class SyncPushRequestDto(
    val ops: List<SyncPushOperationDto>
)

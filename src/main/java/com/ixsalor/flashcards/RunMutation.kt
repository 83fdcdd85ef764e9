package com.ixsalor.flashcards

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ProductViewModel.runMutation(
    block: suspend () -> Unit,
) {
    // Runs the block on the IO dispatcher and captures any thrown exception.
    val result = runCatching { withContext(Dispatchers.IO) { block() } }
    if (result.isSuccess) requestSync()
    result.exceptionOrNull()?.let {
        // Cancellation (the screen is left) stops the caller; it is no failure to report.
        if (it is CancellationException) throw it
        // IllegalArgumentException maps to ValidationFailed; any other failure maps to
        // OperationFailed.
        mutableState.value = mutableState.value.copy(message = if (it is IllegalArgumentException) ProductMessage.ValidationFailed else ProductMessage.OperationFailed)
    }
}

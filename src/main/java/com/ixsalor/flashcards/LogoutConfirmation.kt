/*
 * Holds the unsynced item count and all-devices flag for confirming logout.
 */
package com.ixsalor.flashcards

data class LogoutConfirmation(
    val unsyncedCount: Int,
    val allDevices: Boolean,
)

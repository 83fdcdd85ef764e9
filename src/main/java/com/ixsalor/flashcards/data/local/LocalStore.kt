/*
 * Lets callers reach all six DAOs and group their calls in one transaction.
 */
package com.ixsalor.flashcards.data.local

interface LocalStore {
    fun accountDao(): AccountDao
    fun deckDao(): DeckDao
    fun cardDao(): CardDao
    fun reviewDao(): ReviewDao
    fun outboxDao(): OutboxDao
    fun syncDao(): SyncDao
    suspend fun <T> inTransaction(block: suspend () -> T): T
}

/*
 * Deletes one account's rows from the review, outbox, sync, card, deck and account tables, with
 * every delete running inside one transaction.
 */
package com.ixsalor.flashcards.data.local

/** Removes all locally stored data of one account in a single transaction. */
class AccountDataCleaner(
    private val database: LocalStore,
) {
    suspend fun clear(accountId: String) {
        // A blank id throws IllegalArgumentException before any delete runs.
        require(accountId.isNotBlank())
        database.inTransaction {
            database.reviewDao().deleteAll(accountId)
            database.outboxDao().deleteAll(accountId)
            database.syncDao().deleteConflicts(accountId)
            database.syncDao().deleteTombstones(accountId)
            database.syncDao().deleteState(accountId)
            database.cardDao().deleteAll(accountId)
            database.deckDao().deleteAll(accountId)
            // The account row is deleted last, after the rows that carry its id.
            database.accountDao().delete(accountId)
        }
    }
}

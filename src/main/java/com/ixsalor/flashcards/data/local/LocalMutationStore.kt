package com.ixsalor.flashcards.data.local

class LocalMutationStore(private val database: LocalStore) {
    suspend fun upsertCard(card: CardEntity, operation: OutboxEntity) {
        // A failed check throws before the transaction opens, so nothing is written.
        require(card.accountId == operation.accountId)
        require(operation.entityType == "card" && operation.entityId == card.id)
        database.inTransaction {
            database.cardDao().upsert(card)
            insertCoalesced(operation)
        }
    }

    suspend fun upsertDeck(deck: DeckEntity, operation: OutboxEntity) {
        require(deck.accountId == operation.accountId)
        require(operation.entityType == "deck" && operation.entityId == deck.id)
        database.inTransaction {
            database.deckDao().upsert(deck)
            insertCoalesced(operation)
        }
    }

    suspend fun deleteCard(accountId: String, cardId: String, operation: OutboxEntity) {
        require(accountId == operation.accountId)
        require(operation.entityType == "card" && operation.entityId == cardId)
        database.inTransaction {
            database.cardDao().delete(accountId, cardId)
            // A plain insert, not coalesced, so any pending upsert for this card stays queued
            // ahead of the delete.
            database.outboxDao().insert(operation)
        }
    }

    // Atomically delete all cards in a deck, then the deck itself,
    // enqueuing card delete ops as dependencies of the deck delete op.
    // Falls back to deckBaseVersion when the deck is no longer stored locally.
    suspend fun deleteDeckWithCards(
        accountId: String,
        deckId: String,
        deckBaseVersion: Long,
        operationFactory: suspend (String, String, Long, List<String>) -> OutboxEntity,
    ) {
        database.inTransaction {
            val cardDeleteIds = mutableListOf<String>()
            // Pending reviews for the deck are dropped in the same transaction, while its cards
            // still exist.
            database.reviewDao().deletePendingByDeck(accountId, deckId)
            val cards = database.cardDao().byDeck(accountId, deckId)
            cards.forEach { card ->
                // Only insert a delete op if one isn't already pending for this card
                if (database.outboxDao().pendingDelete(accountId, "card", card.id) == null) {
                    val deleteOp = operationFactory(
                        "card",
                        card.id,
                        card.version,
                        emptyList()
                    )
                    database.outboxDao().insert(deleteOp)
                    // Only ops created here become dependencies; a card that already had a pending
                    // delete is removed but not linked to the deck op.
                    cardDeleteIds.add(deleteOp.operationId)
                }
                database.cardDao().delete(accountId, card.id)
            }
            val deck = database.deckDao().get(accountId, deckId)
            val deckVersion = deck?.version ?: deckBaseVersion
            // With 120 new card deletes, the deck op lists only the first 50 as dependencies.
            val deckDeleteOp = operationFactory(
                // Cap the dependency list at MAX_DEPENDENCIES.
                "deck", deckId, deckVersion, cardDeleteIds.take(MAX_DEPENDENCIES)
            )
            database.deckDao().delete(accountId, deckId)
            // The deck op is inserted after every card op it can reference.
            database.outboxDao().insert(deckDeleteOp)
        }
    }

    // Bulk-import cards atomically, skipping duplicates; also stores the deck
    // and its op when one is given. Returns the number of cards imported.
    suspend fun importCards(
        accountId: String,
        deck: DeckEntity,
        deckOperation: OutboxEntity?,
        cards: List<PreparedImportCard>,
        existingKey: (CardEntity) -> Any,
    ): Int {
        require(deck.accountId == accountId)
        deckOperation?.let { require(it.entityType == "deck" && it.entityId == deck.id) }
        return database.inTransaction {
            // Insert deck and its op first when given
            if (deckOperation != null) {
                database.deckDao().upsert(deck)
                insertCoalesced(deckOperation)
            }
            // Stored keys seed the set, so an input card is skipped if it matches a stored card or
            // an earlier input card. Three inputs, one matching stored and two sharing a key,
            // import 1.
            val existingKeys = database.cardDao().byDeck(accountId, deck.id).mapTo(LinkedHashSet(), existingKey)
            var imported = 0
            cards.forEach { card ->
                if (existingKeys.add(card.duplicateKey)) {
                    database.cardDao().upsert(card.entity)
                    database.outboxDao().insert(card.operation)
                    imported++
                }
            }
            imported
        }
    }

    suspend fun recordReview(review: ReviewOperationEntity, updatedCard: CardEntity) {
        require(review.accountId == updatedCard.accountId)
        require(review.cardId == updatedCard.id)
        database.inTransaction {
            database.cardDao().upsert(updatedCard)
            database.reviewDao().insert(review)
        }
    }

    // Replaces a pending upsert for the same entity, keeping its client sequence.
    private suspend fun insertCoalesced(operation: OutboxEntity) {
        val pending = database.outboxDao().pendingUpsert(
            operation.accountId,
            operation.entityType,
            operation.entityId,
        )
        if (pending == null) {
            database.outboxDao().insert(operation)
        } else {
            database.outboxDao().delete(operation.accountId, pending.operationId)
            // Deleting the pending op and reinserting with its clientSequence keeps the entity's
            // place in the outbox order, so only the newest upsert is queued.
            database.outboxDao().insert(operation.copy(clientSequence = pending.clientSequence))
        }
    }

    companion object {
        // Maximum number of card delete ops a deck delete op depends on.
        const val MAX_DEPENDENCIES = 50
    }
}

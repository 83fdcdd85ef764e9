/*
 * Bundles a card row with its outbox operation and duplicate key.
 */
package com.ixsalor.flashcards.data.local

data class PreparedImportCard(
    val entity: CardEntity,
    val operation: OutboxEntity,
    val duplicateKey: String,
)

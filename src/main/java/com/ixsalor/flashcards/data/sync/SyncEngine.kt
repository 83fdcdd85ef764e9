/*
 * Runs two-way sync of decks, cards and reviews for one account between the local store and the
 * remote API. A run pushes queued outbox operations in client-sequence batches, then submits
 * pending reviews one at a time, then pulls paged server changes from a saved cursor, and finally
 * records success or a generic error in the sync state. Pushed results and pulled changes go
 * through shared apply helpers. These helpers avoid overwriting a local row while an outbox upsert
 * or delete for the same entity is still pending. In that case they at most refresh server-owned
 * card fields and move the pending operation's base version.
 */
package com.ixsalor.flashcards.data.sync

import com.ixsalor.flashcards.api.ApiService
import com.ixsalor.flashcards.api.CardDto
import com.ixsalor.flashcards.api.DeckDto
import com.ixsalor.flashcards.api.ReviewSubmitRequestDto
import com.ixsalor.flashcards.api.SchedStateDto
import com.ixsalor.flashcards.api.SyncCardMutationDto
import com.ixsalor.flashcards.api.SyncChangeDto
import com.ixsalor.flashcards.api.SyncDeckMutationDto
import com.ixsalor.flashcards.api.SyncPushOperationDto
import com.ixsalor.flashcards.api.SyncPushOperationResultDto
import com.ixsalor.flashcards.api.SyncPushRequestDto
import com.ixsalor.flashcards.data.lang.LanguageTags
import com.ixsalor.flashcards.data.local.CardEntity
import com.ixsalor.flashcards.data.local.ConflictEntity
import com.ixsalor.flashcards.data.local.DeckEntity
import com.ixsalor.flashcards.data.local.LocalStore
import com.ixsalor.flashcards.data.local.OutboxEntity
import com.ixsalor.flashcards.data.local.ReviewOperationEntity
import com.ixsalor.flashcards.data.local.SyncStateEntity
import com.ixsalor.flashcards.data.local.TombstoneEntity
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import retrofit2.HttpException
import java.time.Instant

/**
 * The clock is injected so timestamps written to conflicts and to the last-successful-sync field
 * can be controlled from outside.
 */
class SyncEngine(
    private val api: ApiService,
    internal val database: LocalStore,
    private val now: () -> Instant = { Instant.now() },
) {
    // Held for a whole sync run, so two runs on this instance never interleave their outbox reads,
    // pushes and cursor writes.
    private val mutex = Mutex()
    private val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
    // Tags, media and dependency lists are stored as JSON strings in entity columns, and this
    // adapter converts both ways.
    private val stringListAdapter = moshi.adapter<List<String>>(Types.newParameterizedType(List::class.java, String::class.java))
    private val stringMapAdapter = moshi.adapter<Map<String, String>>(Types.newParameterizedType(Map::class.java, String::class.java, String::class.java))

    // With no pending local operation, the server card replaces the local row outright. Otherwise
    // only version, schedule, due and updatedAt are written, so the user's unsent edit survives.
    // The pending operation is then re-based on the server version: for example, a pending upsert
    // with base 3 becomes base 5 when the accepted card has version 5, so its later push is
    // compared against the newest server state.
    internal suspend fun applyAcceptedCard(accountId: String, card: CardDto) {
        val pendingUpsert = database.outboxDao().pendingUpsert(
            accountId, "card", card.id
        )
        val pendingDelete = database.outboxDao().pendingDelete(
            accountId, "card", card.id
        )
        if (pendingUpsert == null && pendingDelete == null) {
            database.cardDao().upsert(card.toEntity(accountId))
            return
        }
        database.cardDao().updateServerMeta(
            accountId = accountId,
            id = card.id,
            version = card.version,
            schedJson = moshi.adapter(SchedStateDto::class.java).toJson(card.sched),
            due = card.due,
            updatedAt = card.updated_at,
        )
        pendingUpsert?.let { database.outboxDao().updateBaseVersion(accountId, it.operationId, card.version) }
        pendingDelete?.let { database.outboxDao().updateBaseVersion(accountId, it.operationId, card.version) }
    }

    // This is the deck counterpart of applyAcceptedCard. Decks have no server-only fields to
    // merge, so while a local operation is pending the row is left untouched and only the base
    // versions move.
    private suspend fun applyAcceptedDeck(accountId: String, deck: DeckDto) {
        val pendingUpsert = database.outboxDao().pendingUpsert(
            accountId, "deck", deck.id
        )
        val pendingDelete = database.outboxDao().pendingDelete(
            accountId, "deck", deck.id
        )
        if (pendingUpsert == null && pendingDelete == null) {
            database.deckDao().upsert(deck.toEntity(accountId))
            return
        }
        pendingUpsert?.let { database.outboxDao().updateBaseVersion(accountId, it.operationId, deck.version) }
        pendingDelete?.let { database.outboxDao().updateBaseVersion(accountId, it.operationId, deck.version) }
    }

    // Applies one pulled change. A pending local upsert makes the change a no-op, and so does a
    // pending local delete, so unsent local intent wins. The return inside let is non-local and
    // leaves this method, which handles a single change. A delete always applies its tombstone,
    // even over pending local work. Unknown actions or entity types and missing payloads are
    // ignored.
    internal suspend fun applyChange(accountId: String, change: SyncChangeDto) {
        when (change.action) {
            "upsert" -> when (change.entity_type) {
                "deck" -> change.deck?.let { deck ->
                    if (
                        database.outboxDao().pendingUpsert(
                            accountId, "deck", deck.id
                        ) != null
                    ) return
                    if (
                        database.outboxDao().pendingDelete(
                            accountId, "deck", deck.id
                        ) == null
                    ) {
                        database.deckDao().upsert(deck.toEntity(accountId))
                    }
                }

                "card" -> change.card?.let { card ->
                    if (
                        database.outboxDao().pendingUpsert(
                            accountId, "card", card.id
                        ) != null
                    ) return
                    if (
                        database.outboxDao().pendingDelete(
                            accountId, "card", card.id
                        ) == null
                    ) {
                        database.cardDao().upsert(card.toEntity(accountId))
                    }
                }
            }

            "delete" -> change.tombstone?.let {
                applyTombstone(
                    accountId,
                    it.entity_type,
                    it.entity_id,
                    it.version,
                    it.operation_id,
                    it.deleted_at,
                )
            }
        }
    }

    private suspend fun applyPushResult(accountId: String, local: OutboxEntity, result: SyncPushOperationResultDto) {
        // Accepted and duplicate results are treated alike. The outbox row is deleted first,
        // inside the same transaction, so the pending lookups in the apply helpers no longer see
        // this operation and the server copy is written in full unless a later local operation
        // exists. A retryable_error result and any unknown status leave the operation in the
        // outbox marked retryable.
        when (result.status) {
            "accepted", "duplicate" -> database.inTransaction {
                database.outboxDao().delete(accountId, local.operationId)
                result.deck?.let { applyAcceptedDeck(accountId, it) }
                result.card?.let { applyAcceptedCard(accountId, it) }
                result.tombstone?.let {
                    applyTombstone(
                        accountId,
                        it.entity_type,
                        it.entity_id,
                        it.version,
                        it.operation_id,
                        it.deleted_at,
                    )
                }
            }

            "retryable_error" -> database.outboxDao().updateStatus(
                accountId,
                local.operationId,
                "retryable",
                1,
                result.error,
            )

            "rejected" -> database.inTransaction {
                // A rejected operation stays in the outbox with status rejected rather than being
                // deleted, and the server's own copy is then restored.
                database.outboxDao().updateStatus(
                    accountId,
                    local.operationId,
                    "rejected",
                    0,
                    result.error,
                )
                restoreServerSnapshot(accountId, result)
            }

            "conflict" -> database.inTransaction {
                // A conflict record is written only if the outbox row still exists. It keeps the
                // local payload next to the whole server result as JSON for later resolution.
                if (database.outboxDao().get(accountId, local.operationId) != null) {
                    database.syncDao().upsertConflict(
                        ConflictEntity(
                            accountId = accountId,
                            operationId = local.operationId,
                            entityType = local.entityType,
                            entityId = local.entityId,
                            localPayloadJson = local.payloadJson,
                            serverPayloadJson = moshi.adapter(SyncPushOperationResultDto::class.java)
                                .toJson(result),
                            createdAt = now().toString(),
                            resolvedAt = null,
                        )
                    )
                    database.outboxDao().updateStatus(
                        accountId, local.operationId, "conflict", 0, result.error
                    )
                }
                // Runs even when no conflict was recorded, so the server snapshot is still
                // applied.
                restoreServerSnapshot(accountId, result)
            }

            else -> database.outboxDao().updateStatus(
                accountId,
                local.operationId,
                "retryable",
                1,
                "unknown sync status",
            )
        }
    }

    // Only deck and card rows are removed locally. Any other entity type gets only the tombstone
    // record, which is upserted in every case.
    private suspend fun applyTombstone(
        accountId: String,
        entityType: String,
        entityId: String,
        version: Long,
        operationId: String,
        deletedAt: String,
    ) {
        if (entityType == "deck") {
            database.deckDao().delete(accountId, entityId)
        } else if (entityType == "card") {
            database.cardDao().delete(accountId, entityId)
        }
        database.syncDao().upsertTombstone(
            TombstoneEntity(
                accountId = accountId,
                entityType = entityType,
                entityId = entityId,
                version = version,
                operationId = operationId,
                deletedAt = deletedAt,
            )
        )
    }

    // Returns true when the local row already holds exactly what this payload would send: same
    // deck, type, field map and tag list. An unparseable payload counts as a mismatch, so the
    // operation is kept. Media and TTS columns are not compared.
    private fun cardMatchesPayload(row: CardEntity, payloadJson: String): Boolean {
        val payload = moshi.adapter(SyncCardMutationDto::class.java)
            .fromJson(payloadJson) ?: return false
        return row.deckId == payload.deck_id &&
            row.cardType == payload.card_type &&
            stringMapAdapter.fromJson(row.fieldsJson).orEmpty() == payload.fields &&
            stringListAdapter.fromJson(row.tagsJson).orEmpty() == payload.tags
    }

    // With no stored state, the cursor is empty, and pull sends an empty cursor as null.
    private suspend fun currentState(accountId: String): SyncStateEntity {
        return database.syncDao().state(accountId) ?: SyncStateEntity(
            accountId = accountId,
            cursor = "",
            nextClientSequence = 0,
            syncing = false,
            lastSuccessfulSyncAt = null,
            lastError = null,
        )
    }

    // Compares the same deck fields the payload can change. A payload that cannot be parsed gives
    // false.
    private fun deckMatchesPayload(row: DeckEntity, payloadJson: String): Boolean {
        val payload = moshi.adapter(SyncDeckMutationDto::class.java)
            .fromJson(payloadJson) ?: return false
        return row.name == payload.name &&
            row.description == payload.description &&
            row.color == payload.color &&
            row.language == payload.language &&
            row.translationLanguage == payload.translation_language
    }

    // Operations arrive in client-sequence order. Only the first operation on an entity in this
    // batch is checked against the local row. Each later one gets the previous base plus one: an
    // upsert sent with base 4 followed by a delete sends the delete with base 5. The map lives for
    // one batch only, so chains that span batches are resolved against the local row again.
    private suspend fun prepareBatch(
        accountId: String,
        pending: List<OutboxEntity>,
    ): List<OutboxEntity> {
        // Later operations on the same entity build on the version the earlier one will produce.
        val bases = mutableMapOf<Pair<String, String>, Long>()
        val prepared = mutableListOf<OutboxEntity>()

        for (operation in pending) {
            val key = operation.entityType to operation.entityId
            val current = bases[key]?.let { base ->
                operation.copy(baseVersion = base)
            } ?: if (operation.action == "upsert") {
                resolveUpsert(accountId, operation)
            } else {
                resolveDelete(accountId, operation)
            }

            // Null means the local row is already newer than the base and has identical content.
            // The change has reached the server, so the queued copy is removed instead of being
            // sent again.
            if (current == null) {
                database.outboxDao().delete(accountId, operation.operationId)
                continue
            }

            bases[key] = current.baseVersion + 1
            prepared.add(current)
        }

        return prepared
    }

    // Each page's changes and its new cursor are committed in one transaction. An interrupted pull
    // therefore resumes after the last fully applied page, and no page is skipped or applied half.
    private suspend fun pull(accountId: String) {
        var state = currentState(accountId)
        var page = api.pullSync(
            cursor = state.cursor.takeIf(String::isNotEmpty),
            limit = PULL_PAGE_SIZE,
        )

        while (true) {
            val pageToApply = page
            database.inTransaction {
                pageToApply.changes.forEach { applyChange(accountId, it) }
                // The outer state variable is updated as well, so the next request sends the
                // cursor that was just saved.
                state = state.copy(cursor = pageToApply.next_cursor)
                database.syncDao().upsertState(state)
            }
            if (!pageToApply.has_more) return
            page = api.pullSync(
                cursor = state.cursor.takeIf(String::isNotEmpty),
                limit = PULL_PAGE_SIZE,
            )
        }
    }

    // afterSequence moves past every batch before it is prepared or sent. Operations that were
    // dropped, failed or marked retryable are therefore not read again in this run, and the loop
    // ends when no later pending row remains.
    private suspend fun push(accountId: String) {
        var afterSequence = 0L
        while (true) {
            val batch = database.outboxDao()
                .pendingAfter(accountId, afterSequence, PUSH_BATCH_SIZE)
            if (batch.isEmpty()) return
            afterSequence = batch.last().clientSequence
            val body = prepareBatch(accountId, batch)
            // Every operation in this batch was dropped as already applied, so nothing is sent and
            // the next batch is read.
            if (body.isEmpty()) continue
            val response = api.pushSync(
                SyncPushRequestDto(body.map { toDto(it) })
            )
            // Results are matched to the prepared copies, not the stored rows, so the re-based
            // version is the one used. Results with unknown operation ids are skipped.
            val byOperation = body.associateBy(OutboxEntity::operationId)
            response.results.forEach { result ->
                val local = byOperation[result.operation_id] ?: return@forEach
                applyPushResult(accountId, local, result)
            }
        }
    }

    // Never drops a delete. If the local row is newer than the recorded base, the delete is sent
    // against the local version: base 2 with a local version of 4 becomes base 4. A missing local
    // row leaves the operation unchanged.
    private suspend fun resolveDelete(
        accountId: String,
        operation: OutboxEntity,
    ): OutboxEntity? {
        val localVersion = if (operation.entityType == "deck") {
            database.deckDao().get(accountId, operation.entityId)?.version
        } else {
            database.cardDao().get(accountId, operation.entityId)?.version
        }
        return if (localVersion != null && localVersion > operation.baseVersion) {
            operation.copy(baseVersion = localVersion)
        } else {
            operation
        }
    }

    // Returns null only when the local row is newer than the base and already equals the payload.
    // A missing payload or a missing row keeps the operation as it is. Every entity type other
    // than deck is looked up as a card.
    private suspend fun resolveUpsert(
        accountId: String,
        operation: OutboxEntity,
    ): OutboxEntity? {
        val payloadJson = operation.payloadJson ?: return operation
        if (operation.entityType != "deck") {
            val current = database.cardDao().get(accountId, operation.entityId)
                ?: return operation
            return if (
                current.version > operation.baseVersion &&
                cardMatchesPayload(current, payloadJson)
            ) {
                null
            } else {
                operation
            }
        }
        val current = database.deckDao().get(accountId, operation.entityId)
            ?: return operation
        return if (
            current.version > operation.baseVersion &&
            deckMatchesPayload(current, payloadJson)
        ) {
            null
        } else {
            operation
        }
    }

    // A tombstone takes priority and ends the method, so a deck or card in the same result is not
    // rewritten after the delete. Otherwise each snapshot is written only when no local upsert or
    // delete is pending for it.
    private suspend fun restoreServerSnapshot(
        accountId: String,
        result: SyncPushOperationResultDto,
    ) {
        result.tombstone?.let {
            applyTombstone(
                accountId, it.entity_type, it.entity_id, it.version,
                it.operation_id, it.deleted_at
            )
            return
        }
        result.deck?.let { deck ->
            if (
                database.outboxDao().pendingUpsert(
                    accountId, "deck", deck.id
                ) == null &&
                database.outboxDao().pendingDelete(
                    accountId, "deck", deck.id
                ) == null
            ) {
                database.deckDao().upsert(deck.toEntity(accountId))
            }
        }
        result.card?.let { card ->
            if (
                database.outboxDao().pendingUpsert(
                    accountId, "card", card.id
                ) == null &&
                database.outboxDao().pendingDelete(
                    accountId, "card", card.id
                ) == null
            ) {
                database.cardDao().upsert(card.toEntity(accountId))
            }
        }
    }

    // A review whose card no longer exists locally is deleted without being sent. The first submit
    // uses the local card version. A success removes the review's outbox entry, applies the
    // returned card and deletes the review in one transaction. Errors other than HTTP errors
    // propagate out and fail the sync run.
    private suspend fun pushReview(
        accountId: String,
        review: ReviewOperationEntity,
    ) {
        val localCard = database.cardDao().get(accountId, review.cardId)
        val baseVersion = localCard?.version ?: run {
            database.reviewDao().delete(accountId, review.operationId)
            return
        }
        var sourceVersion = baseVersion
        var attempts = review.attempts
        while (true) {
            try {
                val response = api.submitReview(
                    ReviewSubmitRequestDto(
                        operation_id = review.operationId,
                        device_id = review.deviceId,
                        card_id = review.cardId,
                        card_version = sourceVersion,
                        rating = review.rating,
                        reviewed_at = review.reviewedAt,
                    ),
                )
                database.inTransaction {
                    database.outboxDao()
                        .delete(accountId, "review:${review.operationId}")
                    response.card?.let { applyAcceptedCard(accountId, it) }
                    database.reviewDao().delete(accountId, review.operationId)
                }
                return
            } catch (e: HttpException) {
                when (e.code()) {
                    // Bad request and not-found are treated as final. The review stays stored with
                    // status rejected, and the attempt count is left unchanged.
                    400, 404 -> {
                        database.reviewDao().updateStatusAndAttempts(
                            accountId = accountId,
                            operationId = review.operationId,
                            status = "rejected",
                            attempts = attempts,
                        )
                        return
                    }

                    409 -> {
                        // Each version conflict uses up an attempt, and the count carries over
                        // from earlier runs. A review stored with 3 attempts reaches 5 after two
                        // more conflicts and is marked conflict without being retried.
                        attempts++
                        if (attempts >= MAX_REVIEW_SUBMIT_ATTEMPTS) {
                            database.reviewDao().updateStatusAndAttempts(
                                accountId = accountId,
                                operationId = review.operationId,
                                status = "conflict",
                                attempts = attempts,
                            )
                            return
                        }
                        val current = try {
                            // Fetching the server card gives the version to retry against. A 404
                            // here means the card is gone, so the review is dropped. Any other
                            // failure leaves the review retryable with the updated count.
                            api.getCard(review.cardId)
                        } catch (inner: HttpException) {
                            if (inner.code() == 404) {
                                database.reviewDao()
                                    .delete(accountId, review.operationId)
                            } else {
                                database.reviewDao().updateStatusAndAttempts(
                                    accountId = accountId,
                                    operationId = review.operationId,
                                    status = "retryable",
                                    attempts = attempts,
                                )
                            }
                            return
                        }
                        database.inTransaction {
                            database.outboxDao().delete(
                                accountId,
                                "review:${review.operationId}",
                            )
                            // The server card replaces the local row (only its server fields
                            // while a local edit or delete is pending), and the retry is sent
                            // against its version.
                            applyAcceptedCard(accountId, current)
                        }
                        // The loop sends the same review again, now based on the freshly applied
                        // server version.
                        sourceVersion = current.version
                    }

                    else -> {
                        database.reviewDao().updateStatusAndAttempts(
                            accountId = accountId,
                            operationId = review.operationId,
                            status = "retryable",
                            attempts = attempts,
                        )
                        return
                    }
                }
            }
        }
    }

    // Reviews that fail stay pending and would be returned again. The attempted set limits each
    // review to one push per run; each page reaches past the attempted ones, so reviews queued
    // behind failed ones are still sent, and the loop ends once a page holds nothing new.
    private suspend fun pushReviews(accountId: String) {
        val attempted = mutableSetOf<String>()
        while (true) {
            // The request grows with the attempted set so that new reviews are still reached. With
            // 50 already attempted it asks for 100 and filters out the first 50 ids.
            val batch = database.reviewDao()
                .pending(accountId, attempted.size + REVIEW_BATCH_SIZE)
                .filterNot { attempted.contains(it.operationId) }
            if (batch.isEmpty()) return
            batch.forEach {
                attempted.add(it.operationId)
                pushReview(accountId, it)
            }
        }
    }

    // Reads the current state first, so cursor, sequence and last success time are preserved while
    // only the flag and error change.
    private suspend fun setSyncing(accountId: String, syncing: Boolean, error: String?) {
        database.syncDao().upsertState(
            currentState(accountId).copy(syncing = syncing, lastError = error)
        )
    }

    // Payloads are decoded only for upserts. requireNotNull throws if an upsert has no payload,
    // which aborts the push and the sync run. Deletes are sent without a body. A null dependency
    // list becomes empty.
    private fun toDto(operation: OutboxEntity): SyncPushOperationDto {
        val card = if (operation.entityType == "card" && operation.action == "upsert") {
            moshi.adapter(SyncCardMutationDto::class.java).fromJson(requireNotNull(operation.payloadJson))
        } else {
            null
        }
        val deck = if (operation.entityType == "deck" && operation.action == "upsert") {
            moshi.adapter(SyncDeckMutationDto::class.java).fromJson(requireNotNull(operation.payloadJson))
        } else {
            null
        }
        return SyncPushOperationDto(
            operation_id = operation.operationId,
            device_id = operation.deviceId,
            client_sequence = operation.clientSequence,
            entity_type = operation.entityType,
            entity_id = operation.entityId,
            action = operation.action,
            base_version = operation.baseVersion,
            dependencies = stringListAdapter.fromJson(operation.dependenciesJson).orEmpty(),
            card = card,
            deck = deck,
        )
    }

    // Null tags and media are stored as empty JSON lists, never as null. Schedule state is kept as
    // JSON for later updates through updateServerMeta.
    private fun CardDto.toEntity(accountId: String): CardEntity = CardEntity(
        accountId = accountId,
        id = id,
        deckId = deck_id,
        cardType = card_type,
        fieldsJson = moshi.adapter<Map<String, String>>(Map::class.java).toJson(fields),
        tagsJson = stringListAdapter.toJson(tags.orEmpty()),
        mediaJson = stringListAdapter.toJson(media.orEmpty()),
        ttsMediaId = tts_media_id,
        ttsMediaSlug = tts_media_slug,
        version = version,
        schedJson = moshi.adapter(SchedStateDto::class.java).toJson(sched),
        due = due,
        createdAt = created_at,
        updatedAt = updated_at,
    )

    // A blank account id fails before any state is written. Pushing comes before pulling, so
    // pending local edits are cleared or re-based before server changes arrive. Any failure,
    // cancellation included, clears the syncing flag, stores a fixed error text and is rethrown to
    // the caller.
    suspend fun sync(accountId: String): Unit = mutex.withLock {
        require(accountId.isNotBlank())
        setSyncing(accountId, syncing = true, error = null)
        try {
            push(accountId)
            pushReviews(accountId)
            pull(accountId)
            // The state is read again here because pull has saved a new cursor that must not be
            // overwritten.
            database.syncDao().upsertState(
                currentState(accountId).copy(
                    syncing = false,
                    lastSuccessfulSyncAt = now().toString(),
                    lastError = null,
                )
            )
        } catch (throwable: Throwable) {
            setSyncing(accountId, syncing = false, error = "sync failed")
            throw throwable
        }
    }

    // Null description and color become empty strings. Both language fields pass through
    // LanguageTags.normalizeOrEmpty before they are stored.
    private fun DeckDto.toEntity(accountId: String): DeckEntity = DeckEntity(
        accountId = accountId,
        id = id,
        name = name,
        description = description.orEmpty(),
        color = color.orEmpty(),
        version = version,
        createdAt = created_at,
        updatedAt = updated_at,
        language = LanguageTags.normalizeOrEmpty(language),
        translationLanguage = LanguageTags.normalizeOrEmpty(translation_language),
    )

    // These set the push batch size, the pull page size, the review page step and the cap on
    // review attempts after version conflicts.
    companion object {
        const val PUSH_BATCH_SIZE = 100
        const val PULL_PAGE_SIZE = 200
        const val REVIEW_BATCH_SIZE = 50
        const val MAX_REVIEW_SUBMIT_ATTEMPTS = 5
    }
}

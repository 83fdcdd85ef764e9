/*
 * Sits between callers and the local database for decks, cards, reviews, imports and sync
 * bookkeeping. Reads turn stored rows into DTOs, and each flow re-maps every emitted list. Each
 * write builds an entity and a matching outbox or review operation, then hands both to
 * LocalMutationStore together. Outbox operations share one atomic client-sequence counter. Reviews
 * and interval previews read a volatile scheduling profile, which keeps its default until
 * loadSchedulingProfile or applySchedulingProfile runs. Imports take two steps: planImport counts
 * duplicates, then importCards writes the plan.
 */
package com.ixsalor.flashcards.data

import com.ixsalor.flashcards.api.CardDto
import com.ixsalor.flashcards.api.DeckDto
import com.ixsalor.flashcards.api.SchedStateDto
import com.ixsalor.flashcards.api.SyncCardMutationDto
import com.ixsalor.flashcards.api.SyncDeckMutationDto
import com.ixsalor.flashcards.data.cards.CardValidation
import com.ixsalor.flashcards.data.imports.ImportDuplicates
import com.ixsalor.flashcards.data.imports.ImportOutcome
import com.ixsalor.flashcards.data.imports.ImportPlan
import com.ixsalor.flashcards.data.imports.ParsedCard
import com.ixsalor.flashcards.data.imports.ParsedImport
import com.ixsalor.flashcards.data.lang.LanguageTags
import com.ixsalor.flashcards.data.local.CardEntity
import com.ixsalor.flashcards.data.local.DeckEntity
import com.ixsalor.flashcards.data.local.LocalMutationStore
import com.ixsalor.flashcards.data.local.LocalStore
import com.ixsalor.flashcards.data.local.OutboxEntity
import com.ixsalor.flashcards.data.local.PreparedImportCard
import com.ixsalor.flashcards.data.local.ReviewOperationEntity
import com.ixsalor.flashcards.data.local.SearchIndex
import com.ixsalor.flashcards.data.scheduler.Ratings
import com.ixsalor.flashcards.data.scheduler.ScheduleResult
import com.ixsalor.flashcards.data.scheduler.Schedulers
import com.ixsalor.flashcards.data.scheduler.SchedulingProfile

import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map

import java.time.Instant
import java.util.UUID
import java.util.concurrent.atomic.AtomicLong

/**
 * The clock is injected so that timestamps, due checks and client sequences can be driven by a
 * fixed Instant.
 */
class Repository(
    private val database: LocalStore,
    private val mutations: LocalMutationStore,
    private val deviceId: suspend () -> String,
    private val now: () -> Instant = {
        Instant.now()
    },
) {
    // Built once and reused; the typed adapters below parse the JSON columns for fields, tags,
    // media and FSRS weights.
    private val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
    private val stringMap = moshi.adapter<Map<String, String>>(Types.newParameterizedType(Map::class.java, String::class.java, String::class.java))
    private val stringList = moshi.adapter<List<String>>(Types.newParameterizedType(List::class.java, String::class.java))
    private val doubleList = moshi.adapter<List<Double>>(Types.newParameterizedType(List::class.java, Double::class.javaObjectType))
    // Holds the last client sequence issued in this process and is shared by every outbox
    // operation the class creates.
    private val sequence = AtomicLong(0)
    // Volatile so that a profile swapped by one coroutine is seen by schedule on another thread
    // without locking.
    @Volatile
    private var profile = SchedulingProfile()

    // Monotonic, clock-based sequence; also seeds from the highest sequence already in the outbox so a
    // resumed incarnation never issues a regressing chain.
    private suspend fun nextClientSequence(accountId: String): Long {
        // Read before the atomic update. The counter starts at the outbox's stored maximum for the
        // account.
        val persisted = database.outboxDao().maxClientSequence(accountId)
        // With previous 0, persisted 1000 and the clock at 900, this yields 1001. A later call
        // with the clock at 950 yields 1002, so values keep rising even if the clock stalls.
        return sequence.updateAndGet { previous ->
            maxOf(previous, maxOf(persisted, now().toEpochMilli())) + 1
        }
    }

    // Builds a pending outbox row with a fresh operation id, zero attempts and no dependencies. It
    // calls deviceId and takes a new client sequence on every call.
    private suspend fun operation(
        accountId: String,
        entityId: String,
        entityType: String,
        action: String,
        baseVersion: Long,
        payload: Any?,
    ): OutboxEntity {
        val id = UUID.randomUUID().toString()
        // Only deck and card mutation DTOs are serialized. A null payload, as used for deletes,
        // stores no JSON, and any other type throws IllegalStateException.
        val mutationPayload = when (payload) {
            is SyncDeckMutationDto -> moshi.adapter(SyncDeckMutationDto::class.java).toJson(payload)
            is SyncCardMutationDto -> moshi.adapter(SyncCardMutationDto::class.java).toJson(payload)
            null -> null
            else -> error("unsupported mutation")
        }
        return OutboxEntity(
            accountId = accountId,
            operationId = id,
            deviceId = deviceId(),
            clientSequence = nextClientSequence(accountId),
            entityType = entityType,
            entityId = entityId,
            action = action,
            baseVersion = baseVersion,
            payloadJson = mutationPayload,
            dependenciesJson = "[]",
            status = "pending",
            attempts = 0,
            lastError = null,
            createdAt = now().toString(),
        )
    }

    // A blank string means no weights, and malformed or null-parsing JSON also falls back to an
    // empty list instead of throwing.
    private fun parseWeights(json: String): List<Double> =
        if (json.isBlank()) emptyList() else runCatching { doubleList.fromJson(json) }.getOrNull() ?: emptyList()

    // Builds one imported card with a fresh id, version 0, no media, the default SM-2 state and
    // all three timestamps set to the import time. It pairs the card with its upsert operation and
    // its duplicate key.
    private suspend fun preparedCard(
        accountId: String,
        deckId: String,
        card: ParsedCard,
        timestamp: String,
    ): PreparedImportCard {
        val cardId = UUID.randomUUID().toString()
        val entity = CardEntity(
            accountId, cardId, deckId, card.type, stringMap.toJson(card.fields),
            stringList.toJson(card.tags), stringList.toJson(emptyList()), null, null, 0,
            schedJson(SchedStateDto("sm2", 0.0, 2.5, 0, 0)), timestamp, timestamp, timestamp,
        )
        // Base version 0 marks this upsert as creating a card that is new to the server.
        val operation = operation(accountId, cardId, "card", "upsert", 0,
            SyncCardMutationDto(deckId, card.type, card.fields, card.tags))
        return PreparedImportCard(
            entity = entity,
            operation = operation,
            duplicateKey = ImportDuplicates.key(card.type, card.fields),
        )
    }

    // Rebases a failed operation onto the live entity version; null means the operation is dropped.
    private suspend fun replacementFor(accountId: String, failed: OutboxEntity): OutboxEntity? {
        // Covers actions other than upsert. An error text containing "not found", or "must be
        // empty" for a deck, drops the operation. Otherwise it is rebased onto the local version,
        // or keeps its old base if the entity is gone locally, and its dependencies are cleared.
        if (failed.action != "upsert") {
            val lastError = failed.lastError ?: ""
            if (lastError.contains("not found")) return null
            if (failed.entityType == "deck" && lastError.contains("must be empty")) return null
            val liveVersion = if (failed.entityType == "deck") {
                database.deckDao().get(accountId, failed.entityId)?.version
            } else {
                database.cardDao().get(accountId, failed.entityId)?.version
            }
            return failed.copy(baseVersion = liveVersion ?: failed.baseVersion, dependenciesJson = "[]")
        }
        // A pending upsert of the same entity supersedes the failed one.
        if (database.outboxDao().pendingUpsert(accountId, failed.entityType, failed.entityId) != null) return null
        // For a failed upsert whose entity no longer exists locally, the elvis return drops the
        // operation.
        val liveVersion = if (failed.entityType == "deck") {
            database.deckDao().get(accountId, failed.entityId)?.version
        } else {
            database.cardDao().get(accountId, failed.entityId)?.version
        } ?: return null
        // An upsert keeps its payload and dependencies and only takes the current local version as
        // its base.
        return failed.copy(baseVersion = liveVersion)
    }

    fun schedulingProfile(): SchedulingProfile = profile

    // Null weights count as empty. An empty list is stored as a blank string, which parseWeights
    // turns back into an empty list. The in-memory profile changes before the database write.
    suspend fun applySchedulingProfile(accountId: String, algorithm: String, fsrsWeights: List<Double>?) {
        val weights = fsrsWeights ?: emptyList()
        profile = SchedulingProfile(algorithm, weights)
        database.accountDao().updateSchedulingProfile(
            accountId, algorithm, if (weights.isEmpty()) "" else doubleList.toJson(weights),
        )
    }

    suspend fun loadSchedulingProfile(accountId: String) {
        // If no account row exists, the current profile is left as it was.
        val account = database.accountDao().get(accountId) ?: return
        profile = SchedulingProfile(account.algorithm, parseWeights(account.fsrsWeightsJson))
    }

    fun decks(accountId: String): Flow<List<DeckDto>> =
        database.deckDao().observeAll(accountId).map { rows -> rows.map { it.toDto() } }

    fun cards(accountId: String, deckId: String): Flow<List<CardDto>> =
        database.cardDao().observeByDeck(accountId, deckId).map { rows -> rows.map { it.toDto() } }

    // Due cards are selected by comparing against the current instant as an ISO-8601 string. A
    // null deckId searches all decks, and at most limit rows are returned.
    suspend fun due(accountId: String, deckId: String? = null, limit: Int = 100): List<CardDto> {
        val at = now().toString()
        val rows = if (deckId == null) database.cardDao().due(accountId, at, limit) else database.cardDao().dueByDeck(accountId, deckId, at, limit)
        return rows.map { it.toDto() }
    }

    // combine emits only after both counts have emitted once, then re-emits the sum whenever
    // either changes.
    fun failedSyncCount(accountId: String): Flow<Int> =
        combine(
            database.outboxDao().observeFailedCount(accountId),
            database.reviewDao().observeFailedCount(accountId),
        ) { operations, reviews -> operations + reviews }

    // Counts both outbox operations and review operations that are not yet synced.
    suspend fun unsyncedChangesCount(accountId: String): Int {
        val operations = database.outboxDao().countUnsynced(accountId)
        return database.reviewDao().countUnsynced(accountId) + operations
    }

    // Creates a deck at version 0 with trimmed text and validated language tags. The entity and
    // its upsert operation are passed to the store together, and the new id is returned.
    suspend fun createDeck(
        accountId: String,
        name: String,
        description: String,
        color: String,
        language: String = "",
        translationLanguage: String = "",
    ): String {
        val id = UUID.randomUUID().toString()
        val at = now().toString()
        val entity = DeckEntity(
            accountId, id, name.trim(), description.trim(), color.trim(), 0, at, at,
            LanguageTags.validated(language, "language"),
            LanguageTags.validated(translationLanguage, "translation_language"),
        )
        mutations.upsertDeck(entity, operation(accountId, id, "deck", "upsert", 0, entity.toMutation()))
        return id
    }

    // Keeps the deck's id, version and creation time, so the upsert uses the caller's version as
    // its base. When not given, the language tags keep the deck's current values, with null read
    // as empty.
    suspend fun updateDeck(
        accountId: String,
        deck: DeckDto,
        name: String,
        description: String,
        color: String,
        language: String = deck.language.orEmpty(),
        translationLanguage: String = deck.translation_language.orEmpty(),
    ) {
        val entity = DeckEntity(
            accountId, deck.id, name.trim(), description.trim(), color.trim(), deck.version,
            deck.created_at, now().toString(),
            LanguageTags.validated(language, "language"),
            LanguageTags.validated(translationLanguage, "translation_language"),
        )
        mutations.upsertDeck(entity, operation(accountId, deck.id, "deck", "upsert", deck.version, entity.toMutation()))
    }

    suspend fun deleteDeck(accountId: String, deck: DeckDto) {
        // Read once, so every delete operation produced for this deck carries the same device id.
        val device = deviceId()
        // The store calls this factory with the entity type, id, base version and dependency ids.
        // Each call gets its own operation id and the next client sequence.
        mutations.deleteDeckWithCards(accountId, deck.id, deck.version) { entityType, entityId, baseVersion, dependencies ->
            OutboxEntity(
                accountId = accountId,
                operationId = UUID.randomUUID().toString(),
                deviceId = device,
                clientSequence = nextClientSequence(accountId),
                entityType = entityType,
                entityId = entityId,
                action = "delete",
                baseVersion = baseVersion,
                payloadJson = null,
                dependenciesJson = stringList.toJson(dependencies),
                status = "pending",
                attempts = 0,
                lastError = null,
                createdAt = now().toString(),
            )
        }
    }

    // Validation runs first, so invalid input throws before anything is written. A null existing
    // card gets a new id, version 0, the default SM-2 state and is due now. An existing card keeps
    // its media, TTS ids, version, due time, schedule and creation time.
    suspend fun saveCard(
        accountId: String,
        existing: CardDto?,
        deckId: String,
        type: String,
        fields: Map<String, String>,
        tags: List<String>,
    ): String {
        validateFields(type, fields)
        val id = existing?.id ?: UUID.randomUUID().toString()
        val at = now().toString()
        val sched = existing?.sched ?: SchedStateDto("sm2", 0.0, 2.5, 0, 0)
        val sanitizedFields = fields.mapValues { (_, value) -> value.trim() }
        // Tags [" a", "a", ""] become ["a"]: they are trimmed, empties are dropped and duplicates
        // removed in first-seen order.
        val sanitizedTags = tags.map(String::trim).filter(String::isNotEmpty).distinct()
        val entity = CardEntity(
            accountId, id, deckId, type, stringMap.toJson(sanitizedFields), stringList.toJson(sanitizedTags),
            stringList.toJson(existing?.media ?: emptyList()), existing?.tts_media_id, existing?.tts_media_slug,
            existing?.version ?: 0, schedJson(sched),
            existing?.due ?: at, existing?.created_at ?: at, at,
        )
        val operation = operation(accountId, id, "card", "upsert", existing?.version ?: 0,
            SyncCardMutationDto(deckId, type, sanitizedFields, sanitizedTags))
        mutations.upsertCard(entity, operation)
        return id
    }

    suspend fun deleteCard(accountId: String, card: CardDto) {
        // The delete operation carries no payload and uses the card's current version as its base.
        mutations.deleteCard(accountId, card.id,
            operation(accountId, card.id, "card", "delete", card.version, null))
    }

    // All ratings are scheduled against one shared instant, so the previews are comparable.
    // Nothing is stored.
    fun previewIntervals(card: CardDto): Map<Int, Double> {
        val at = now()
        return Ratings.ALL.associateWith { rating -> schedule(card, rating, at).state.interval }
    }

    suspend fun recordReview(
        accountId: String,
        card: CardDto,
        rating: Int,
        reviewedAt: Instant = now(),
    ): String {
        // A rating outside Ratings.ALL throws IllegalArgumentException before any id or schedule
        // is produced.
        require(rating in Ratings.ALL)
        val reviewId = UUID.randomUUID().toString()
        val outcome = schedule(card, rating, reviewedAt)
        // The card keeps its version. Only the schedule, due time and update time change, with the
        // update time set to the review instant.
        val updated = CardEntity(
            accountId, card.id, card.deck_id, card.card_type, stringMap.toJson(card.fields),
            stringList.toJson(card.tags ?: emptyList()), stringList.toJson(card.media ?: emptyList()),
            card.tts_media_id, card.tts_media_slug, card.version, schedJson(outcome.state),
            outcome.due.toString(), card.created_at, reviewedAt.toString(),
        )
        // The review row records the schedule before and after the rating, plus a pending status,
        // so the change can be synced separately from card edits.
        mutations.recordReview(
            ReviewOperationEntity(
                accountId, reviewId, deviceId(), card.id, card.deck_id, rating, reviewedAt.toString(),
                card.version, "pending", schedJson(card.sched), schedJson(outcome.state), 0,
            ), updated,
        )
        return reviewId
    }

    suspend fun planImport(accountId: String, parsed: ParsedImport): ImportPlan {
        // The target deck is the first one whose trimmed name equals the import's trimmed name,
        // ignoring case.
        val existing = database.deckDao().all(accountId).firstOrNull {
            it.name.trim().equals(parsed.deck.name.trim(), ignoreCase = true)
        }
        // Seeded with the existing deck's card keys, so a row counts as a duplicate whether it
        // repeats a stored card or an earlier row in the file.
        val keys = LinkedHashSet<String>()
        if (existing != null) {
            for (row in database.cardDao().byDeck(accountId, existing.id)) {
                keys.add(ImportDuplicates.key(row.cardType, fieldsOf(row)))
            }
        }
        val creatable = ArrayList<ParsedCard>()
        var duplicates = 0
        for (card in parsed.cards) {
            // add returns false for a key already present. With an existing key A and file rows A,
            // B, B, the creatable list is [B] and duplicates is 2.
            if (keys.add(ImportDuplicates.key(card.type, card.fields))) {
                creatable.add(card)
                continue
            }
            duplicates++
        }
        // An existing deck's language tags win over those in the file, but only when they are not
        // null.
        return ImportPlan(
            parsed.deck,
            existing?.id,
            existing?.language ?: parsed.deck.language,
            existing?.translationLanguage ?: parsed.deck.translationLanguage,
            creatable,
            duplicates,
            parsed.rejected,
        )
    }

    suspend fun importCards(accountId: String, plan: ImportPlan): ImportOutcome {
        val at = now().toString()
        // If the planned deck id no longer resolves, a new deck with a fresh id is built from the
        // plan instead.
        val targetExisting = plan.existingDeckId?.let { database.deckDao().get(accountId, it) }
        val deckId = targetExisting?.id ?: UUID.randomUUID().toString()
        val deck = targetExisting ?: DeckEntity(
            accountId, deckId, plan.deck.name.trim(), plan.deck.description.trim(), plan.deck.color.trim(),
            0, at, at,
            LanguageTags.validated(plan.deck.language, "language"),
            LanguageTags.validated(plan.deck.translationLanguage, "translation_language"),
        )
        // Only a newly created deck gets an upsert operation. An existing deck is passed with no
        // operation.
        val deckOperation = if (targetExisting == null)
            operation(accountId, deckId, "deck", "upsert", 0, deck.toMutation()) else null
        // Each card is validated before any is prepared, so one invalid card throws and nothing is
        // imported.
        val cardRows = plan.creatable.map { candidate ->
            validateFields(candidate.type, candidate.fields)
            preparedCard(accountId, deckId, candidate, at)
        }
        // The lambda gives the store the key function for stored rows, so it can skip cards that
        // already exist at write time. It returns how many cards were written.
        val imported = mutations.importCards(accountId, deck, deckOperation, cardRows) { row ->
            ImportDuplicates.key(row.cardType, fieldsOf(row))
        }
        // Cards skipped at write time count as duplicates. With 2 planned duplicates, 5 creatable
        // and 4 imported, the outcome reports 3.
        return ImportOutcome(
            deckId, targetExisting == null, imported,
            plan.duplicates + (plan.creatable.size - imported), plan.rejected.size,
        )
    }

    fun search(accountId: String, query: String, tags: Collection<String> = emptyList()): Flow<List<CardDto>> =
        database.cardDao().search(accountId, SearchIndex.textPattern(query), SearchIndex.tagFilterPattern(tags))
            .map { rows -> rows.map { it.toDto() } }

    // Tag sets from all cards are flattened, deduplicated and sorted alphabetically.
    fun tags(accountId: String): Flow<List<String>> =
        database.cardDao().observeTagSets(accountId).map { sets -> sets.flatMap(SearchIndex::tags).distinct().sorted() }

    suspend fun requeueFailedSync(accountId: String) {
        val device = deviceId()
        // The device id is fetched before the transaction, and every requeued row is stamped with
        // it.
        database.inTransaction {
            // Runs inside one transaction. Each requeued operation gets a fresh client sequence,
            // so it sorts after everything already queued. Operations that replacementFor returns
            // null for are dropped.
            database.outboxDao().failedOperations(accountId).forEach { failed ->
                val replacement = replacementFor(accountId, failed)
                    ?: return@forEach database.outboxDao().delete(accountId, failed.operationId)
                // The row keeps its operation id but gets this device, a new sequence and the
                // rebased version, payload and dependencies.
                database.outboxDao().replace(
                    accountId, failed.operationId, deviceId = device,
                    clientSequence = nextClientSequence(accountId), baseVersion = replacement.baseVersion,
                    payloadJson = replacement.payloadJson, dependenciesJson = replacement.dependenciesJson,
                )
            }
            // Failed reviews are always put back, with no rebasing or dropping.
            database.reviewDao().failedReviews(accountId).forEach {
                // Only the device id is passed, so the review row is updated in place.
                database.reviewDao().replace(it.accountId, it.operationId, device)
            }
        }
    }

    private fun schedule(card: CardDto, rating: Int, at: Instant): ScheduleResult {
        // Reads the volatile profile once, so the algorithm and weights come from the same
        // profile.
        val profile = this.profile
        // algorithmFor settles between the profile's algorithm and the one stored on the card.
        return Schedulers.resolve(Schedulers.algorithmFor(profile.algorithm, card.sched.algorithm), profile.fsrsWeights)
            .schedule(card.sched.withoutLegacyLastReview(), rating, at)
    }

    // A last_review without any FSRS memory state is cleared before scheduling.
    private fun SchedStateDto.withoutLegacyLastReview(): SchedStateDto =
        if ((last_review ?: 0L) > 0L &&
            (stability ?: 0.0) <= 0.0 &&
            (fsrs_state ?: 0) == 0
        ) copy(last_review = 0L) else this

    // CardValidation's problems are checked in a fixed order, and the first matching kind decides
    // the IllegalArgumentException message. Other problem kinds pass.
    private fun validateFields(type: String, fields: Map<String, String>) {
        val problems = CardValidation.validate(type, fields)
        require(problems.none { it is CardValidation.Problem.UnsupportedType }) { "Unsupported card type" }
        require(problems.none { it is CardValidation.Problem.MissingField }) { "Fill all required fields" }
        require(problems.none { it is CardValidation.Problem.MissingClozeDeletion }) {
            "Cloze text must contain at least one {{c1::...}} deletion"
        }
    }

    // Fields become an empty map if they parse as null, and tags and media may stay null. A
    // schedule column that parses as null throws a NullPointerException.
    private fun CardEntity.toDto() = CardDto(
        id = id,
        deck_id = deckId,
        user_id = accountId,
        card_type = cardType,
        fields = stringMap.fromJson(fieldsJson).orEmpty(),
        version = version,
        sched = moshi.adapter(SchedStateDto::class.java).fromJson(schedJson)!!,
        due = due,
        created_at = createdAt,
        updated_at = updatedAt,
        tags = stringList.fromJson(tagsJson),
        media = stringList.fromJson(mediaJson),
        tts_media_id = ttsMediaId,
        tts_media_slug = ttsMediaSlug,
    )

    private fun DeckEntity.toDto() = DeckDto(id, accountId, name, version, createdAt, updatedAt, description, color,
        language = language, translation_language = translationLanguage)

    private fun DeckEntity.toMutation() = SyncDeckMutationDto(name, description, color, language, translationLanguage)

    // Non-finite numbers are replaced by zero before the state is serialized.
    private fun schedJson(state: SchedStateDto) = moshi.adapter(SchedStateDto::class.java).toJson(
        state.copy(
            interval = state.interval.finiteOrZero(),
            ease = state.ease.finiteOrZero(),
            stability = state.stability?.finiteOrZero(),
            difficulty = state.difficulty?.finiteOrZero(),
        ),
    )

    // Maps NaN and both infinities to 0.0, so an interval of NaN is stored as 0.0.
    private fun Double.finiteOrZero(): Double = if (isFinite()) this else 0.0

    // Used for duplicate keys. A fields column that parses as null gives an empty map.
    private fun fieldsOf(card: CardEntity): Map<String, String> =
        stringMap.fromJson(card.fieldsJson).orEmpty()
}

// A stand-in for the app's backend server, for tests and the start command:
// sync push/pull of decks and cards with versions, tombstones and a change log, and reviews
// scheduled by the app's own schedulers.
package stubs.backend

import com.ixsalor.flashcards.api.CardDto
import com.ixsalor.flashcards.api.DeckDto
import com.ixsalor.flashcards.api.ReviewPreviewDto
import com.ixsalor.flashcards.api.ReviewPreviewResponseDto
import com.ixsalor.flashcards.api.ReviewResultDto
import com.ixsalor.flashcards.api.SchedStateDto
import com.ixsalor.flashcards.api.SyncChangeDto
import com.ixsalor.flashcards.api.SyncPullResponseDto
import com.ixsalor.flashcards.api.SyncPushOperationDto
import com.ixsalor.flashcards.api.SyncPushOperationResultDto
import com.ixsalor.flashcards.api.SyncPushRequestDto
import com.ixsalor.flashcards.api.SyncPushResponseDto
import com.ixsalor.flashcards.api.SyncTombstoneDto
import com.ixsalor.flashcards.data.cards.CardValidation
import com.ixsalor.flashcards.data.scheduler.Ratings
import com.ixsalor.flashcards.data.scheduler.Scheduler
import com.ixsalor.flashcards.data.scheduler.Schedulers
import com.ixsalor.flashcards.data.scheduler.State
import java.time.Instant

/** The review body; the client's view of the card version may come as either key. */
internal class ReviewSubmitBody(
    val operation_id: String,
    val card_id: String,
    val rating: Int,
    val device_id: String? = null,
    val card_version: Long? = null,
    val base_card_version: Long? = null,
    val reviewed_at: String? = null,
)

internal class SyncRoutes(private val store: Store) {
    fun register(r: Router) {
        r.add("POST", "sync/push") { c -> push(c) }
        r.add("GET", "sync/pull") { c -> pull(c) }
        r.add("POST", "reviews/submit") { c -> submit(c) }
        r.add("GET", "reviews/preview") { c -> preview(c) }
        r.add("GET", "cards/{id}") { c -> ok(c.user.liveCard(c.param("id"))) }
    }

    private fun push(c: Call): Reply {
        val user = c.user
        val results = c.body<SyncPushRequestDto>().ops.map { op ->
            user.pushResults[op.operation_id]?.copy(status = "duplicate")
                ?: apply(user, op).also { if (it.status == "accepted") user.pushResults[op.operation_id] = it }
        }
        return ok(SyncPushResponseDto(results))
    }

    private fun apply(user: User, op: SyncPushOperationDto): SyncPushOperationResultDto {
        val type = op.entity_type
        val result = SyncPushOperationResultDto(op.operation_id, "accepted", type, op.entity_id, op.action, op.base_version, 0)
        if (type != "deck" && type != "card") return result.copy(status = "rejected", error = "unsupported entity_type $type")
        if (op.action != "upsert" && op.action != "delete") {
            return result.copy(status = "rejected", error = "unsupported action ${op.action}")
        }
        user.tombstones["$type:${op.entity_id}"]?.let { tombstone ->
            return result.copy(
                status = if (op.action == "delete") "rejected" else "conflict",
                entity_version = tombstone.version, tombstone = tombstone, error = "$type not found (deleted)",
            )
        }
        val deck = if (type == "deck") user.decks[op.entity_id] else null
        val card = if (type == "card") user.cards[op.entity_id] else null
        val version = deck?.version ?: card?.version ?: 0L
        if (op.action == "delete" && deck == null && card == null) {
            return result.copy(status = "rejected", error = "$type not found")
        }
        if (op.base_version != version) {
            return result.copy(
                status = "conflict", entity_version = version, deck = deck, card = card,
                error = "version conflict: base ${op.base_version}, current $version",
            )
        }
        val now = store.now()
        val done = when {
            op.action == "delete" -> delete(user, op, now)
            type == "deck" -> upsertDeck(user, op, deck, now)
            else -> upsertCard(user, op, card, now)
        }
        return done.error?.let { result.copy(status = "rejected", entity_version = version, deck = deck, card = card, error = it) }
            ?: result.copy(entity_version = version + 1, deck = done.deck, card = done.card, tombstone = done.tombstone)
    }

    private class Outcome(
        val deck: DeckDto? = null,
        val card: CardDto? = null,
        val tombstone: SyncTombstoneDto? = null,
        val error: String? = null,
    )

    private fun delete(user: User, op: SyncPushOperationDto, now: Instant): Outcome {
        val type = op.entity_type
        if (type == "deck" && user.cards.values.any { it.deck_id == op.entity_id }) {
            return Outcome(error = "deck must be empty before it is deleted")
        }
        val version = (if (type == "deck") user.decks.remove(op.entity_id)?.version else user.cards.remove(op.entity_id)?.version)!! + 1
        val tombstone = SyncTombstoneDto(type, op.entity_id, version, op.operation_id, iso(now))
        user.tombstones["$type:${op.entity_id}"] = tombstone
        user.log(type, op.entity_id, "delete", version, op.operation_id, now, tombstone = tombstone)
        return Outcome(tombstone = tombstone)
    }

    private fun upsertDeck(user: User, op: SyncPushOperationDto, old: DeckDto?, now: Instant): Outcome {
        val payload = op.deck ?: return Outcome(error = "deck payload required")
        if (payload.name.isBlank()) return Outcome(error = "deck name required")
        val deck = DeckDto(
            op.entity_id, user.id, payload.name, (old?.version ?: 0) + 1, old?.created_at ?: iso(now), iso(now),
            payload.description, payload.color, payload.language, payload.translation_language,
        )
        user.decks[deck.id] = deck
        user.log("deck", deck.id, "upsert", deck.version, op.operation_id, now, deck = deck)
        return Outcome(deck = deck)
    }

    private fun upsertCard(user: User, op: SyncPushOperationDto, old: CardDto?, now: Instant): Outcome {
        val payload = op.card ?: return Outcome(error = "card payload required")
        if (user.decks[payload.deck_id] == null) return Outcome(error = "deck ${payload.deck_id} not found")
        val problems = CardValidation.validate(payload.card_type, payload.fields)
        if (problems.isNotEmpty()) return Outcome(error = problems.joinToString("; ") { describe(it, payload.card_type) })
        val card = CardDto(
            id = op.entity_id, deck_id = payload.deck_id, user_id = user.id, card_type = payload.card_type, fields = payload.fields,
            version = (old?.version ?: 0) + 1, sched = old?.sched ?: freshSched(user), due = old?.due ?: iso(now),
            created_at = old?.created_at ?: iso(now), updated_at = iso(now), tags = payload.tags, media = old?.media,
            tts_media_id = old?.tts_media_id, tts_media_slug = old?.tts_media_slug,
        )
        user.cards[card.id] = card
        user.log("card", card.id, "upsert", card.version, op.operation_id, now, card = card)
        return Outcome(card = card)
    }

    private fun describe(problem: CardValidation.Problem, type: String): String = when (problem) {
        CardValidation.Problem.UnsupportedType -> "invalid card type $type"
        is CardValidation.Problem.MissingField -> "missing required field ${problem.field}"
        CardValidation.Problem.MissingClozeDeletion -> "cloze text needs a {{c1::...}} deletion"
    }

    private fun freshSched(user: User) =
        SchedStateDto(user.srAlgorithm, 0.0, 2.5, 0, 0, fsrs_state = if (user.srAlgorithm == Schedulers.FSRS) State.NEW else null)

    private fun pull(c: Call): Reply {
        val changes = c.user.changes
        val cursor = c.query["cursor"]?.takeIf { it.isNotBlank() }
            ?.let { it.toLongOrNull()?.takeIf { n -> n >= 0 } ?: throw HttpError(400, "bad cursor") } ?: 0L
        val limit = c.intQuery("limit", DEFAULT_PULL).coerceIn(1, MAX_PULL)
        val from = minOf(cursor, changes.size.toLong()).toInt()
        val page = changes.subList(from, minOf(from + limit, changes.size)).toList()
        val next = page.lastOrNull()?.sequence ?: from.toLong()
        return ok(SyncPullResponseDto(page, next.toString(), from + page.size < changes.size))
    }

    private fun submit(c: Call): Reply {
        val user = c.user
        val request = c.body<ReviewSubmitBody>()
        user.reviews[request.operation_id]?.let { return ok(it) }
        if (request.rating !in Ratings.ALL) throw HttpError(400, "rating must be 1..4")
        val card = user.liveCard(request.card_id)
        val claimed = request.card_version ?: request.base_card_version ?: throw HttpError(400, "card_version required")
        if (claimed != card.version) throw HttpError(409, "card is at version ${card.version}, not $claimed")
        val now = store.now()
        val at = request.reviewed_at?.let { runCatching { Instant.parse(it) }.getOrNull() }?.takeIf { it <= now } ?: now
        val outcome = scheduler(user).schedule(card.sched, request.rating, at)
        val updated = card.copy(version = card.version + 1, sched = outcome.state, due = iso(outcome.due), updated_at = iso(now))
        user.cards[card.id] = updated
        val result = ReviewResultDto(
            request.operation_id, request.device_id.orEmpty(), card.id, card.deck_id, request.rating,
            request.reviewed_at ?: iso(at), card.sched, outcome.state, card.version, updated.version, updated,
        )
        user.reviews[request.operation_id] = result
        user.reviewTimes += at
        user.log("card", card.id, "upsert", updated.version, request.operation_id, now, card = updated, review = result)
        return ok(result)
    }

    private fun preview(c: Call): Reply {
        val card = c.user.liveCard(c.query["card_id"] ?: throw HttpError(400, "card_id required"))
        val now = store.now()
        val scheduler = scheduler(c.user)
        val previews = Ratings.ALL.map { rating ->
            val outcome = scheduler.schedule(card.sched, rating, now)
            ReviewPreviewDto(rating, outcome.state.interval, iso(outcome.due), outcome.state)
        }
        return ok(ReviewPreviewResponseDto(card.id, card.version, previews))
    }

    private fun scheduler(user: User): Scheduler = Schedulers.resolve(user.srAlgorithm, user.fsrsW)

    private companion object {
        const val DEFAULT_PULL = 200
        const val MAX_PULL = 1000
    }
}

internal fun User.log(
    type: String,
    entityId: String,
    action: String,
    version: Long,
    operationId: String?,
    now: Instant,
    card: CardDto? = null,
    deck: DeckDto? = null,
    tombstone: SyncTombstoneDto? = null,
    review: ReviewResultDto? = null,
) {
    changes += SyncChangeDto(
        newId(), changes.size + 1L, type, entityId, action, version, iso(now), operationId, card, deck, tombstone, review,
    )
}

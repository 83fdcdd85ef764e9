// A stand-in for the app's backend server, for tests and the start command:
// text-to-speech jobs, card media, and the audio files, rendered by a plain tone generator
// in place of the real speech renderer.
package stubs.backend

import com.ixsalor.flashcards.api.CardDto
import com.ixsalor.flashcards.api.EnqueueTtsRequestDto
import com.ixsalor.flashcards.api.MediaDto
import com.ixsalor.flashcards.api.TtsJobDto
import com.ixsalor.flashcards.data.cards.CardTypes
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.math.PI
import kotlin.math.sin

internal class TtsJob(var dto: TtsJobDto, val text: String)

internal class StoredMedia(val dto: MediaDto, val bytes: ByteArray)

internal class MediaRoutes(private val store: Store) {
    fun register(r: Router) {
        r.add("POST", "cards/{id}/tts") { c -> enqueue(c) }
        r.add("GET", "tts/jobs/{id}") { c -> advance(c) }
        r.add("GET", "cards/{id}/media") { c ->
            val card = c.user.liveCard(c.param("id"))
            val items = store.media.values.map { it.dto }.filter { it.user_id == c.user.id && it.card_id == card.id }
            okList(items.reversed(), MediaDto::class.java)
        }
        // No auth: MediaPlayer fetches the URL by itself.
        r.add("GET", "media/files/{file}", authed = false) { c ->
            val media = store.media[c.param("file").removeSuffix(".wav")] ?: throw HttpError(404, "media not found")
            Reply(200, media.bytes, media.dto.mime_type ?: "application/octet-stream")
        }
    }

    private fun enqueue(c: Call): Reply {
        val user = c.user
        val card = user.liveCard(c.param("id"))
        val request = if (c.text.isBlank()) EnqueueTtsRequestDto() else c.body<EnqueueTtsRequestDto>()
        val text = speakable(card, request.field?.takeIf { it.isNotBlank() })
        if (text.isBlank()) throw HttpError(400, "card has no text to speak")
        if (store.ttsJobs.values.count { it.dto.user_id == user.id } >= store.ttsJobQuota) {
            throw HttpError(429, "tts quota exceeded")
        }
        val now = iso(store.now())
        val locale = request.locale?.takeIf { it.isNotBlank() }
            ?: user.decks[card.deck_id]?.language?.takeIf { it.isNotBlank() }
        val job = TtsJobDto(
            id = newId(), user_id = user.id, card_id = card.id, voice = request.voice?.takeIf { it.isNotBlank() } ?: VOICE,
            provider = PROVIDER, model = MODEL, source_hash = sha256(text.toByteArray()), status = "pending",
            attempts = 0, next_attempt = now, created_at = now, updated_at = now, locale = locale,
        )
        store.ttsJobs[job.id] = TtsJob(job, text)
        return ok(job)
    }

    /** The chosen field, else the first non-blank field (required fields first), without cloze markup. */
    private fun speakable(card: CardDto, field: String?): String {
        val raw = if (field != null) {
            card.fields[field].orEmpty()
        } else {
            (CardTypes.requiredFields(card.card_type) + card.fields.keys)
                .map { card.fields[it].orEmpty() }.firstOrNull { it.isNotBlank() }.orEmpty()
        }
        return CLOZE.replace(raw) { it.groupValues[1] }.trim()
    }

    /** Each poll moves the job one step: pending → running → completed (with its media). */
    private fun advance(c: Call): Reply {
        val job = store.ttsJobs[c.param("id")]?.takeIf { it.dto.user_id == c.user.id } ?: throw HttpError(404, "job not found")
        val now = iso(store.now())
        job.dto = when (job.dto.status) {
            "pending" -> job.dto.copy(status = "running", attempts = job.dto.attempts + 1, updated_at = now)
            "running" -> job.dto.copy(status = "completed", media_id = render(c.user, job, now).id, completed_at = now, updated_at = now)
            else -> job.dto
        }
        return ok(job.dto)
    }

    /** Stores the audio and makes it the card's latest (a new card version in the change log). */
    private fun render(user: User, job: TtsJob, now: String): MediaDto {
        val bytes = ToneWav.render(job.text)
        val id = newId()
        val media = MediaDto(
            id = id, user_id = job.dto.user_id, kind = "audio", status = "ready", created_at = now, updated_at = now,
            card_id = job.dto.card_id, url = "${store.baseUrl}media/files/$id.wav", slug = "$id.wav",
            mime_type = "audio/wav", size = bytes.size.toLong(), checksum = sha256(bytes),
            source_hash = job.dto.source_hash, provider = PROVIDER, model = MODEL, voice = job.dto.voice,
            locale = job.dto.locale,
        )
        store.media[id] = StoredMedia(media, bytes)
        user.cards[job.dto.card_id]?.let { card ->
            val updated = card.copy(version = card.version + 1, tts_media_id = id, tts_media_slug = media.slug, updated_at = now)
            user.cards[card.id] = updated
            user.log("card", card.id, "upsert", updated.version, null, store.now(), card = updated)
        }
        return media
    }

    private companion object {
        const val PROVIDER = "standin"
        const val MODEL = "sine-tone"
        const val VOICE = "standin-tone"
        val CLOZE = Regex("""\{\{c\d+::(.*?)(?:::[^}]*)?\}\}""")
    }
}

/** Renders a short 16-bit PCM mono WAV sine tone whose length follows the text. */
internal object ToneWav {
    private const val RATE = 16_000
    private const val MS_PER_CHAR = 60
    private const val MIN_MS = 300
    private const val MAX_MS = 6_000

    fun render(text: String): ByteArray {
        val samples = RATE * (text.length * MS_PER_CHAR).coerceIn(MIN_MS, MAX_MS) / 1000
        val hertz = 330.0 + Math.floorMod(text.hashCode(), 220)
        val fade = RATE / 100
        val data = samples * 2
        val buffer = ByteBuffer.allocate(44 + data).order(ByteOrder.LITTLE_ENDIAN)
        buffer.put("RIFF".toByteArray()).putInt(36 + data).put("WAVE".toByteArray())
        buffer.put("fmt ".toByteArray()).putInt(16).putShort(1).putShort(1).putInt(RATE).putInt(RATE * 2)
            .putShort(2).putShort(16)
        buffer.put("data".toByteArray()).putInt(data)
        for (i in 0 until samples) {
            val envelope = minOf(1.0, minOf(i, samples - 1 - i).toDouble() / fade)
            buffer.putShort((sin(2 * PI * hertz * i / RATE) * envelope * 0.3 * Short.MAX_VALUE).toInt().toShort())
        }
        return buffer.array()
    }
}

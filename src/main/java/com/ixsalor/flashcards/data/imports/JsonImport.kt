package com.ixsalor.flashcards.data.imports

import com.ixsalor.flashcards.data.cards.CardTypes
import com.ixsalor.flashcards.data.cards.ClozeMarkup
import com.ixsalor.flashcards.data.decks.DeckName
import com.ixsalor.flashcards.data.imports.ImportParseResult.Readable
import com.ixsalor.flashcards.data.imports.ImportParseResult.Unreadable
import com.ixsalor.flashcards.data.lang.LanguageTags

import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi

import java.io.IOException
import java.util.Locale

/**
 * Parses a JSON deck import payload.
 *
 * Given the raw text it yields an [ImportParseResult]; a payload it cannot read
 * becomes [ImportParseResult.Unreadable]. Every check that decides whether a
 * card is usable lives in [readCard].
 */
object JsonImport {

    /** The only `version` this parser knows how to read. */
    const val SUPPORTED_VERSION = 1

    /**
     * The built-in adapter for Any yields maps, lists, strings, booleans, null and numbers as
     * Double, so a JSON 1 arrives here as 1.0.
     */
    private val anyAdapter = Moshi.Builder()
        .build()
        .adapter<Any>(Any::class.java)

    sealed interface CardOutcome {
        data class Accepted(val card: ParsedCard) : CardOutcome
        data class Rejected(val card: RejectedCard) : CardOutcome
    }

    fun parse(raw: String): ImportParseResult {
        val text = raw.trim()
        if (text.isEmpty()) return Unreadable(PayloadProblem.Empty)

        // The bare text is tried first; the first fenced body is decoded only when that fails. A
        // literal JSON null also ends as Malformed.
        val root = decode(text) ?: decode(stripFences(text))
            ?: return Unreadable(PayloadProblem.Malformed)

        // A top-level array or scalar decodes fine but is not an object.
        @Suppress("UNCHECKED_CAST")
        val payload = root as? Map<String, Any?> ?: return Unreadable(PayloadProblem.NotAnObject)

        // Checked in order: version, then deck.name, then its language fields, then cards.
        val version = payload["version"]
            ?: return Unreadable(PayloadProblem.MissingVersion)
        // Both 1 and " 1 " pass, and 1.0 counts as 1; 1.5 or a number past Int doesn't.
        val versionValue = when (version) {
            is Number -> version.toInt().takeIf { it.toDouble() == version.toDouble() }
            is String -> version.trim().toIntOrNull()
            else -> null
        }
        if (versionValue != SUPPORTED_VERSION) {
            // Whole numbers print without ".0": 2.0 shows as "2", 2.5 as "2.5".
            val shown = when (version) {
                is Number -> if (version.toDouble() == version.toLong().toDouble()) {
                    version.toLong().toString()
                } else {
                    version.toString()
                }
                else -> version.toString()
            }
            return Unreadable(PayloadProblem.UnsupportedVersion(shown))
        }

        @Suppress("UNCHECKED_CAST")
        val deckMap = payload["deck"] as? Map<String, Any?>
        // An absent deck, an absent or non-string name and a blank name all give MissingDeckName.
        val rawName = deckMap?.get("name") as? String
        val deckName = rawName?.trim().orEmpty()
        if (deckName.isEmpty()) return Unreadable(PayloadProblem.MissingDeckName)

        // A missing or non-string language is passed on as an empty string. A null from normalize
        // rejects the whole payload.
        val deckLanguage = (deckMap?.get("language") as? String).orEmpty()
        val language = LanguageTags.normalize(deckLanguage)
            ?: return Unreadable(PayloadProblem.InvalidDeckLanguage(deckLanguage.trim()))
        val translationLanguage = (deckMap?.get("translation_language") as? String).orEmpty()
        val normalizedTranslation = LanguageTags.normalize(translationLanguage)
            ?: return Unreadable(PayloadProblem.InvalidDeckLanguage(translationLanguage.trim()))

        // An empty list is readable and yields a deck with no cards.
        val cards = payload["cards"] as? List<*>
            ?: return Unreadable(PayloadProblem.MissingCards)

        val accepted = mutableListOf<ParsedCard>()
        val rejected = mutableListOf<RejectedCard>()
        // Every entry gives exactly one outcome, so a bad card never stops the rest. Numbers start
        // at 1.
        cards.forEachIndexed { index, value ->
            when (val outcome = readCard(index + 1, value)) {
                is CardOutcome.Accepted -> accepted.add(outcome.card)
                is CardOutcome.Rejected -> rejected.add(outcome.card)
            }
        }

        val deck = ParsedDeck(
            name = DeckName.clamp(deckName),
            description = (deckMap?.get("description") as? String)?.trim().orEmpty(),
            color = (deckMap?.get("color") as? String)?.trim().orEmpty(),
            language = language,
            translationLanguage = normalizedTranslation,
        )

        return Readable(ParsedImport(deck, accepted, rejected))
    }

    /**
     * Only the first problem found is reported for a card.
     */
    private fun readCard(number: Int, entry: Any?): CardOutcome {
        @Suppress("UNCHECKED_CAST")
        val cardMap = entry as? Map<String, Any?>
            ?: return CardOutcome.Rejected(RejectedCard(number, CardProblem.NotAnObject))

        // A type that is present but not a string takes the unknown path,
        // never "missing type".
        val rawType = cardMap["type"]
        // Covers both an absent key and a JSON null.
        if (rawType == null || (rawType is String && rawType.isBlank())) {
            return CardOutcome.Rejected(RejectedCard(number, CardProblem.MissingType))
        }
        val type = (rawType as? String)?.trim()?.lowercase(Locale.ROOT)
        // Locale.ROOT keeps lowercasing independent of the device locale.
        if (type == null || !CardTypes.isSupported(type)) {
            // A number type such as 3 shows here as "3.0".
            return CardOutcome.Rejected(
                RejectedCard(number, CardProblem.UnknownType(rawType.toString().trim())),
            )
        }

        @Suppress("UNCHECKED_CAST")
        val fieldsMap = cardMap["fields"] as? Map<String, Any> // null also when fields is absent
            ?: return CardOutcome.Rejected(RejectedCard(number, CardProblem.MissingFields))

        val fields = linkedMapOf<String, String>()
        // Keys not listed for the type are ignored. The stored order is required fields, then
        // optional ones.
        for (name in CardTypes.requiredFields(type) + CardTypes.optionalFields(type)) {
            // A JSON null value is skipped like an absent key.
            val raw = fieldsMap[name] ?: continue
            val text = raw as? String
                ?: return CardOutcome.Rejected(RejectedCard(number, CardProblem.NotAString(name)))
            // Blank is absent: a whitespace-only field is not stored.
            val trimmed = text.trim().ifEmpty { null } ?: continue
            fields[name] = trimmed
        }

        for (required in CardTypes.requiredFields(type)) {
            if (fields[required].isNullOrBlank()) {
                return CardOutcome.Rejected(RejectedCard(number, CardProblem.MissingField(required)))
            }
        }

        // A cloze card needs at least one deletion in its `text` field.
        if (type == "cloze" && !ClozeMarkup.hasDeletion(fields["text"].orEmpty())) {
            return CardOutcome.Rejected(RejectedCard(number, CardProblem.MissingClozeDeletion))
        }

        // Non-string tags are skipped; the rest are trimmed, emptied ones dropped, duplicates removed.
        val tags = (cardMap["tags"] as? List<*>).orEmpty().filterIsInstance<String>()
        // For example, [" a", "a", "", 5] becomes ["a"].
        val cleanTags = tags.map { it.trim() }.filter { it.isNotEmpty() }.distinct()

        return CardOutcome.Accepted(ParsedCard(number = number, type = type, fields = fields, tags = cleanTags))
    }

    private fun decode(text: String): Any? = try {
        anyAdapter.fromJson(text)
    } catch (e: IOException) {
        // Malformed JSON reads as no value.
        null
    } catch (e: JsonDataException) {
        // Well-formed JSON that cannot be read reads as no value too.
        null
    }

    /**
     * Returns the body of the first ``` fence in [raw], or the trimmed text when
     * there is none. Only tried once the bare text has failed to decode.
     */
    internal fun stripFences(raw: String): String {
        val text = raw.trim()
        // For "```json\n{…}\n```", reading starts after the first line break, which drops the
        // language tag, and returns "{…}". With no line break the text comes back unchanged. An
        // unclosed fence yields the rest of the text.
        val open = text.indexOf("```")
        if (open < 0) return text
        val firstBreak = text.indexOf('\n', open)
        if (firstBreak < 0) return text
        val close = text.indexOf("```", firstBreak)
        val body = if (close < 0) text.substring(firstBreak + 1) else text.substring(firstBreak + 1, close)
        return body.trim()
    }
}

/*
 * Checks JsonImport.parse on whole payloads. In a readable payload, bad cards are rejected one by
 * one, each with its problem and 1-based position, while good cards are normalized. A
 * payload-level problem instead makes the whole result Unreadable. The expected values pin
 * trimming, case folding, tag cleanup and the order of checks.
 */
package com.ixsalor.flashcards.data

import com.ixsalor.flashcards.data.imports.CardProblem
import com.ixsalor.flashcards.data.imports.ImportParseResult.Readable
import com.ixsalor.flashcards.data.imports.ImportParseResult.Unreadable
import com.ixsalor.flashcards.data.imports.JsonImport
import com.ixsalor.flashcards.data.imports.PayloadProblem
import org.junit.Assert.assertEquals
import org.junit.Test

class JsonImportTest {

    @Test
    fun readsGoodCardsAndRejectsEachBadOneWithItsProblem() {
        // The JSON sits inside a json code fence, and parse must read through it.
        val payload = """
            ```json
            {"version": 1, "deck": {"name": " Spanish ", "language": "es", "translation_language": "en"},
             "cards": [
               {"type": "basic", "fields": {"front": "hola", "back": "hello"}, "tags": [" a", "a", "", 5]},
               {"type": "CLOZE", "fields": {"text": "{{c1::Madrid}} is the capital"}},
               7,
               {"fields": {"front": "x"}},
               {"type": "essay", "fields": {}},
               {"type": "basic"},
               {"type": "basic", "fields": {"front": "x", "back": "  "}},
               {"type": "basic", "fields": {"front": 3, "back": "y"}},
               {"type": "cloze", "fields": {"text": "no deletion"}}
             ]}
            ```
        """.trimIndent()

        val parsed = (JsonImport.parse(payload) as Readable).value

        // The deck name is trimmed.
        assertEquals("Spanish", parsed.deck.name)
        // Card numbers are 1-based positions in the cards array; only the first two cards are
        // readable.
        assertEquals(listOf(1, 2), parsed.cards.map { it.number })
        // The tags " a", "a", "" and 5 reduce to just a: trimmed, deduplicated, with blanks and
        // non-strings dropped.
        assertEquals(listOf("a"), parsed.cards[0].tags)
        // The type is lowercased.
        assertEquals("cloze", parsed.cards[1].type)
        assertEquals(
            listOf(
                CardProblem.NotAnObject,
                CardProblem.MissingType,
                CardProblem.UnknownType("essay"),
                CardProblem.MissingFields,
                CardProblem.MissingField("back"),
                CardProblem.NotAString("front"),
                CardProblem.MissingClozeDeletion,
            ),
            parsed.rejected.map { it.problem },
        )
        // Rejected cards keep their positions, 3 to 9, with one problem each in array order.
        assertEquals((3..9).toList(), parsed.rejected.map { it.number })
    }

    @Test
    fun reportsEachPayloadProblem() {
        // version 2.0 is reported as 2. The string "1" passes the version check, so that last
        // payload fails only on its missing cards.
        val cases = mapOf(
            "  " to PayloadProblem.Empty,
            "{not json" to PayloadProblem.Malformed,
            "[1, 2]" to PayloadProblem.NotAnObject,
            """{"deck": {"name": "d"}, "cards": []}""" to PayloadProblem.MissingVersion,
            """{"version": 2.0, "deck": {"name": "d"}, "cards": []}""" to PayloadProblem.UnsupportedVersion("2"),
            """{"version": 1, "deck": {"name": "  "}, "cards": []}""" to PayloadProblem.MissingDeckName,
            """{"version": 1, "deck": {"name": "d", "language": "not a tag!"}, "cards": []}""" to
                PayloadProblem.InvalidDeckLanguage("not a tag!"),
            """{"version": "1", "deck": {"name": "d"}}""" to PayloadProblem.MissingCards,
        )
        for ((payload, problem) in cases) {
            // The payload is the assertion message, so a failing case names its input.
            assertEquals(payload, Unreadable(problem), JsonImport.parse(payload))
        }
    }
}

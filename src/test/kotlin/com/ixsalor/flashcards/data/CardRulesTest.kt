/*
 * Pins the card rules of CardValidation and ClozeMarkup with fixed inputs: the problems reported
 * for each card type, and the masked, revealed and listed forms of cloze text. No Android
 * framework or database is involved, so it runs as a plain JUnit test.
 */
package com.ixsalor.flashcards.data

import com.ixsalor.flashcards.data.cards.CardValidation
import com.ixsalor.flashcards.data.cards.CardValidation.Problem
import com.ixsalor.flashcards.data.cards.ClozeMarkup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

class CardRulesTest {

    @Test
    fun validationReportsUnknownTypesMissingFieldsAndClozeWithoutDeletion() {
        assertEquals(listOf(Problem.UnsupportedType), CardValidation.validate("essay", emptyMap()))
        // For type sentence, a blank word counts as missing and an absent sentence does too, and
        // the problems are listed word first, then sentence.
        assertEquals(
            listOf(Problem.MissingField("word"), Problem.MissingField("sentence")),
            CardValidation.validate("sentence", mapOf("word" to " ", "translation" to "t")),
        )
        assertEquals(listOf(Problem.MissingClozeDeletion), CardValidation.validate("cloze", mapOf("text" to "plain")))
        // Blank cloze text is only a missing field.
        assertEquals(listOf(Problem.MissingField("text")), CardValidation.validate("cloze", mapOf("text" to "")))
        assertEquals(emptyList<Problem>(), CardValidation.validate("basic_reversed", mapOf("front" to "a", "back" to "b")))
    }

    @Test
    fun clozeMarkupMasksRevealsAndListsDeletions() {
        val text = "{{c1::Paris::city}} is in {{c2::France}}; {{c3:: }} and {{c1::}}"
        // A deletion with a hint masks to [hint] and one without a hint masks to [...]. The blank
        // answer of c3 still masks, but the empty {{c1::}} is not treated as markup and stays as
        // plain text.
        assertEquals("[city] is in [...]; [...] and {{c1::}}", ClozeMarkup.masked(text))
        assertEquals("Paris is in France;  and {{c1::}}", ClozeMarkup.revealed(text))
        // Only deletions with non-blank answers are listed, in text order, each with its hint or
        // null; c3 is left out.
        assertEquals(
            listOf(ClozeMarkup.Deletion(1, "Paris", "city"), ClozeMarkup.Deletion(2, "France", null)),
            ClozeMarkup.deletions(text),
        )
        // A blank answer on its own is not a deletion, which matches validation's
        // MissingClozeDeletion.
        assertFalse(ClozeMarkup.hasDeletion("{{c1:: }}"))
    }
}

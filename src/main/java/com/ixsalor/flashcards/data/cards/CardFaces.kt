package com.ixsalor.flashcards.data.cards

import com.ixsalor.flashcards.api.CardDto

object CardFaces {
    /**
     * Faces for a built-in type given only its type and fields — no [CardDto],
     * so no scheduling state. A basic_reversed card therefore resolves to its
     * forward face here unless [reversed] is passed explicitly.
     *
     * @param reversed for [CardTypes.BASIC_REVERSED]: whether to show the back as
     *   the prompt. Ignored by other types.
     */
    fun of(
        type: String,
        fields: Map<String, String>,
        reversed: Boolean = false,
    ): CardFace =
        when (type) {
            // The word is the prompt. The usage sentence rides a secondary front
            // line; when a translation is the back, the definition rides a
            // secondary back line.
            CardTypes.SENTENCE ->
                CardFace(
                    front = fields["word"].orEmpty(),
                    back = fields["translation"].takeUnless { it.isNullOrBlank() }
                        ?: fields["definition"].takeUnless { it.isNullOrBlank() }
                        ?: fields["sentence"].orEmpty(),
                    frontDetail = fields["sentence"].takeIf { !it.isNullOrBlank() },
                    backDetail =
                        fields["definition"].takeIf {
                            // Only with a translation on the back; without one the definition
                            // already is the back and would show twice.
                            !fields["translation"].isNullOrBlank() && !it.isNullOrBlank()
                        },
                )
            CardTypes.CLOZE -> {
                val text = fields["text"].orEmpty()
                // Every deletion is masked and revealed at once, so a card with c1 and c2 drills
                // both on one pass.
                CardFace(ClozeMarkup.masked(text), ClozeMarkup.revealed(text))
            }
            CardTypes.BASIC_REVERSED ->
                if (reversed) {
                    CardFace(fields["back"].orEmpty(), fields["front"].orEmpty())
                } else {
                    CardFace(fields["front"].orEmpty(), fields["back"].orEmpty())
                }
            else -> CardFace(fields["front"].orEmpty(), fields["back"].orEmpty())
        }

    /**
     * The secondary line a browse/list row shows for this card, or null when there
     * is none: a sentence card's usage sentence, nothing for a cloze card, and the
     * back for the other types.
     */
    fun listSubtitle(
        type: String,
        fields: Map<String, String>,
    ): String? =
        when (type) {
            // A cloze card's only field already fills its title.
            CardTypes.CLOZE -> null
            CardTypes.SENTENCE ->
                fields["sentence"]?.takeIf { it.isNotBlank() }
            else -> fields["back"]?.takeIf { it.isNotBlank() }
        }

    /**
     * The line a browse/list row leads with. A sentence card is filed by the word
     * it drills and a plain card by its front. A cloze card has no name but a
     * sentence with deletions, so this is its masked text.
     */
    fun listTitle(
        type: String,
        fields: Map<String, String>,
    ): String =
        when (type) {
            CardTypes.CLOZE -> ClozeMarkup.masked(fields["text"].orEmpty())
            CardTypes.SENTENCE -> fields["word"].orEmpty()
            else -> fields["front"].orEmpty()
        }

    /** Builds the faces for a server-known card, whatever its type (basic_reversed reads its scheduled pass). */
    fun of(card: CardDto): CardFace = of(card.card_type, card.fields, reversed = isReversedPass(card))

    /**
     * Whether a server-known basic_reversed card's next pass shows its back as the
     * prompt: the direction alternates with the card's reps, so odd reps means the
     * pass is reversed.
     */
    fun isReversedPass(card: CardDto): Boolean =
        card.card_type == CardTypes.BASIC_REVERSED && card.sched.reps % 2 == 1

    /**
     * Whether the face in question is the translation side, given [revealed].
     * A basic_reversed card already swaps faces between passes, so [revealed]
     * composes with [isReversedPass] rather than overriding it.
     */
    fun isTranslationFace(
        card: CardDto,
        revealed: Boolean,
    ): Boolean =
        when (card.card_type) {
            // A sentence card only has a translation face when it carries a
            // non-blank translation.
            CardTypes.SENTENCE ->
                revealed &&
                    !card.fields["translation"].isNullOrBlank()
            // A basic card's back counts as the translation side.
            CardTypes.BASIC -> revealed
            // basic_reversed swaps faces on every other pass.
            CardTypes.BASIC_REVERSED ->
                revealed != isReversedPass(card)
            else -> false
        }

    /**
     * The text to read aloud for a card: the first non-blank field among the
     * type's source fields, trimmed, with cloze deletions revealed.
     */
    fun speakText(
        type: String,
        fields: Map<String, String>,
    ): String {
        // List order is priority: a sentence card speaks its word before any other field. Unknown
        // types speak an empty string.
        val speakFields =
            when (type) {
                CardTypes.SENTENCE -> listOf("word", "sentence", "definition", "translation")
                CardTypes.CLOZE -> listOf("text")
                CardTypes.BASIC -> listOf("front", "back")
                CardTypes.BASIC_REVERSED -> listOf("front", "back")
                else -> emptyList()
            }
        // Trimming before the emptiness test skips whitespace-only fields: front "  " and back
        // "Hund" speak "Hund".
        val text =
            speakFields
                .firstNotNullOfOrNull { key -> fields[key]?.trim()?.takeIf { it.isNotEmpty() } }
                .orEmpty()
        // Reveals after picking, so "{{c1::Paris::city}} is big" is spoken as "Paris is big".
        return if (type == CardTypes.CLOZE) ClozeMarkup.revealed(text) else text
    }
}

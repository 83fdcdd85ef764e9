/*
 * Turns card type ids and field keys into what the editor shows. cardTypeLabel resolves a
 * localised name for the four known types, and fieldLabelRes returns a string resource id that the
 * caller resolves.
 */
package com.ixsalor.flashcards.ui.cards

import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ixsalor.flashcards.R
import com.ixsalor.flashcards.data.cards.CardTypes

/** The display name of a card type; an unknown type is shown as it is. */
@Composable
fun cardTypeLabel(type: String): String =
    when (type) {
        // Any type not listed here falls through to its raw id, so it still gets a non-empty
        // label.
        CardTypes.BASIC -> stringResource(R.string.card_type_basic)
        CardTypes.BASIC_REVERSED -> stringResource(R.string.card_type_basic_reversed)
        CardTypes.SENTENCE -> stringResource(R.string.card_type_sentence)
        CardTypes.CLOZE -> stringResource(R.string.card_type_cloze)
        else -> type
    }

/** The label of a card field: "text" (the cloze field), and any key no card type has, read "Text". */
@StringRes
fun String.fieldLabelRes(): Int =
    when (this) {
        "front" -> R.string.front
        "back" -> R.string.back
        "word" -> R.string.word
        "sentence" -> R.string.sentence
        "translation" -> R.string.translation
        "definition" -> R.string.definition
        else -> R.string.cloze_text
    }

/*
 * Lays out the editable fields of a deck dialog in a scrolling column, reading and writing states
 * the caller owns; nameAtLimit also comes from the caller and only drives the name field's error
 * look.
 */
package com.ixsalor.flashcards.ui.decks

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.ixsalor.flashcards.R
import com.ixsalor.flashcards.data.decks.DeckName

@Composable
internal fun DeckDialogContent(
    nameAtLimit: Boolean,
    nameState: MutableState<String>,
    descriptionState: MutableState<String>,
    languageState: MutableState<String>,
    translationLanguageState: MutableState<String>,
    nameLabel: @Composable () -> Unit,
    // Shown under the name field once the name has reached its length limit.
    nameLimitText: @Composable () -> Unit,
    descriptionLabel: @Composable () -> Unit,
) {
    // verticalScroll keeps every field reachable when the keyboard or a small screen leaves less
    // room than the form needs.
    Column(modifier = Modifier.verticalScroll(rememberScrollState())) {
        // Each edit goes through DeckName.clamp and only its result is stored. When nameAtLimit is
        // false, takeIf yields null, so no supporting text is shown and the field is not marked as
        // an error.
        OutlinedTextField(
            value = nameState.value,
            onValueChange = { nameState.value = DeckName.clamp(it) },
            label = nameLabel,
            supportingText = nameLimitText.takeIf { nameAtLimit },
            isError = nameAtLimit,
            singleLine = true,
        )

        Spacer(Modifier.height(8.dp))

        // The description is stored unfiltered and starts two lines tall, growing as its content
        // grows.
        OutlinedTextField(
            value = descriptionState.value,
            onValueChange = { descriptionState.value = it },
            label = descriptionLabel,
            minLines = 2,
        )

        Spacer(Modifier.height(8.dp))

        // Both language fields use LanguageField with a label from string resources and a setter
        // that stores the raw value.
        LanguageField(
            stringResource(R.string.deck_language),
            languageState.value,
            { languageState.value = it },
        )

        Spacer(Modifier.height(8.dp))

        LanguageField(
            stringResource(R.string.deck_translation_language),
            translationLanguageState.value,
            { translationLanguageState.value = it },
        )

        Text(
            text = stringResource(R.string.deck_language_hint),
            modifier = Modifier.padding(top = 8.dp),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall,
        )

    }

}

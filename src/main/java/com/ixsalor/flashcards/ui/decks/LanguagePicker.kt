/*
 * Compose UI for choosing a language tag and showing stored tags as readable names. LanguageField
 * shows the current tag in a read-only text field. Pressing the field sets a saveable flag that
 * opens LanguagePickerDialog. The dialog filters CommonLanguages.TAGS by a search query, can offer
 * the normalized typed text as an extra tag, and reports the choice through onSelect; the field
 * passes it to onValueChange and then closes. languageName and deckLanguageSummary turn tags into
 * names in the locale from rememberUiLocale. Throughout, an empty string means no language is set.
 */
package com.ixsalor.flashcards.ui.decks

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ArrowDropDown
import androidx.compose.material.icons.rounded.Clear
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.core.os.ConfigurationCompat
import com.ixsalor.flashcards.R
import com.ixsalor.flashcards.data.lang.CommonLanguages
import com.ixsalor.flashcards.data.lang.LanguageTags
import java.util.Locale

/**
 * A read-only field that opens [LanguagePickerDialog].
 */
@Composable
fun LanguageField(
    label: String,
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Saved with rememberSaveable, so an open dialog stays open after a configuration change.
    var picking by rememberSaveable { mutableStateOf(false) }
    val name = languageName(value)
    val unspecified = stringResource(R.string.language_unspecified)

    // Open the picker as soon as the field is pressed.
    val interaction = remember { MutableInteractionSource() }
    // A read-only TextField has no click callback, so the dialog opens from a Press on the field's
    // remembered interaction source; keying the effect on that source keeps a single collector
    // running.
    LaunchedEffect(interaction) {
        interaction.interactions.collect { if (it is PressInteraction.Press) picking = true }
    }

    // A blank value shows the unspecified label; otherwise the display name and the raw tag appear
    // side by side, joined by a middle dot. onValueChange is a no-op because the field only shows
    // the value and never edits it.
    TextField(
        value = if (value.isBlank()) unspecified else "$name · $value",
        onValueChange = {},
        label = { Text(label) },
        modifier = modifier.fillMaxWidth(),
        readOnly = true,
        singleLine = true,
        interactionSource = interaction,
        trailingIcon = {
            if (value.isNotBlank()) {
                // Clearing sends the empty string, which this file treats as the unspecified
                // language.
                IconButton(onClick = { onValueChange("") }) {
                    Icon(Icons.Rounded.Clear, contentDescription = null)
                }
            } else {
                Icon(Icons.Rounded.ArrowDropDown, contentDescription = null)
            }
        },
    )
    // The selected tag is passed on before the dialog closes. Dismissing only closes the dialog
    // and leaves the value as it was.
    if (picking) {
        LanguagePickerDialog(
            title = label,
            selected = value,
            onDismiss = { picking = false },
            onSelect = {
                onValueChange(it)
                picking = false
            },
        )
    }
}

/**
 * Pick a language tag from [CommonLanguages], or the tag typed into the search field.
 */
@Composable
fun LanguagePickerDialog(
    title: String,
    selected: String,
    onDismiss: () -> Unit,
    onSelect: (String) -> Unit,
) {
    // The query is saveable, so the search text survives recreation along with the open dialog.
    var query by rememberSaveable { mutableStateOf("") }
    val locale = rememberUiLocale()
    val trimmed = query.trim()
    // The current value is placed first when it normalizes to a tag that is not in TAGS. This
    // happens whatever the query is, so it stays visible even when it does not match the search.
    val results = remember(trimmed, selected, locale) {
        val tags = CommonLanguages.TAGS
        val curated = tags.filter { CommonLanguages.matches(it, trimmed, locale) }
        // Keep an existing value in the list even when it is not in the short list.
        LanguageTags.normalize(selected)
            ?.takeIf { it.isNotEmpty() && it !in tags }
            ?.let { listOf(it) + curated } ?: curated
    }
    // The typed text is offered only if it normalizes to a non-empty tag that is not already
    // listed. For example, typing a tag that appears in results adds no second row for it.
    val typed = remember(trimmed, results) {
        LanguageTags.normalize(trimmed)?.takeIf { it.isNotEmpty() && it !in results }
    }

    // The empty confirmButton means a tap on a row commits the choice right away. The only button
    // is cancel.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {},
        dismissButton = {
            TextButton(onClick = onDismiss) { Text(stringResource(android.R.string.cancel)) }
        },
        title = { Text(title) },
        text = {
            Column {
                TextField(
                    value = query,
                    onValueChange = { query = it },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("Search") },
                    supportingText = { Text("Name or tag, e.g. pt-BR") },
                    singleLine = true,
                )
                Spacer(Modifier.height(8.dp))
                // This message replaces the whole list, so the unspecified row is hidden too when
                // nothing matches.
                if (results.isEmpty() && typed == null) {
                    Text(
                        stringResource(R.string.language_no_results),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                } else {
                    LazyColumn(Modifier.heightIn(max = 320.dp).selectableGroup()) {
                        // The unspecified row appears only when the search is empty. Choosing it
                        // sends "".
                        if (trimmed.isEmpty()) {
                            item {
                                LanguageOption(
                                    headline = stringResource(R.string.language_unspecified),
                                    supporting = null,
                                    selected = selected.isBlank(),
                                ) { onSelect("") }
                            }
                        }
                        if (typed != null) {
                            item {
                                // The display name is shown as supporting text only when it
                                // differs from the tag itself, so the same string never appears
                                // twice.
                                LanguageOption(
                                    headline = stringResource(R.string.language_use_code, typed),
                                    supporting = CommonLanguages.displayName(typed, locale).takeIf { it != typed },
                                    selected = selected == typed,
                                ) { onSelect(typed) }
                            }
                        }
                        // Tags are used as item keys, so results must not contain the same tag
                        // twice. The prepended current value is added only when it is absent from
                        // TAGS, which keeps the keys distinct.
                        items(results, key = { it }) { tag ->
                            LanguageOption(
                                headline = CommonLanguages.displayName(tag, locale),
                                supporting = tag,
                                selected = selected == tag,
                            ) { onSelect(tag) }
                        }
                    }
                }
            }
        },
    )
}

@Composable
private fun LanguageOption(
    headline: String,
    supporting: String?,
    selected: Boolean,
    onClick: () -> Unit,
) {
    // The whole row handles the click and has the radio-button role, so each option is one touch
    // target with one semantics node.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 48.dp)
            .selectable(selected = selected, role = Role.RadioButton, onClick = onClick)
            .padding(end = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // onClick is null so the button only shows the state; the row above handles input.
        RadioButton(selected = selected, onClick = null)
        Column(modifier = Modifier.padding(start = 8.dp)) {
            // Long names are cut to one line with an ellipsis, while the supporting tag text is
            // not limited.
            Text(
                headline,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.bodyLarge,
            )
            if (supporting != null) {
                Text(
                    supporting,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }
    }
}

/**
 * Both language names joined by `deck_language_pair`, one of them alone when the
 * other is not set. Null when neither side is set.
 */
@Composable
fun deckLanguageSummary(language: String?, translationLanguage: String?): String? {
    val name = languageName(language)
    val translationName = languageName(translationLanguage)
    // An empty name counts as an unset side. For example, a set language and an unset translation
    // return just the language's name.
    return when {
        name.isEmpty() && translationName.isEmpty() -> null
        name.isEmpty() -> translationName
        translationName.isEmpty() -> name
        else -> stringResource(R.string.deck_language_pair, name, translationName)
    }
}

/** The display name of [tag] in the UI locale. */
@Composable
fun languageName(tag: String?): String {
    val locale = rememberUiLocale()
    // The tag is normalized first, so the cached name is recomputed only when the normalized tag
    // or the locale changes.
    val normalized = LanguageTags.normalizeOrEmpty(tag)
    return remember(normalized, locale) { CommonLanguages.displayName(normalized, locale) }
}

/**
 * The first locale of the current configuration, with [Locale.getDefault] as a fallback.
 */
@Composable
internal fun rememberUiLocale(): Locale {
    val configuration = LocalConfiguration.current
    // If the configuration's locale list is empty, the first entry is null and the default locale
    // is used. Keying on the configuration picks up a change of locale.
    return remember(configuration) { ConfigurationCompat.getLocales(configuration)[0] ?: Locale.getDefault() }
}

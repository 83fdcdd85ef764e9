/*
 * Drives a full-screen dialog that turns pasted JSON into flashcards in three stages (paste,
 * preview, result). All screen data comes from one JsonImportUiState collected from the view
 * model, and the stage field alone chooses both the body section and the bottom action buttons.
 * User actions flow back as view-model calls: setText while editing, check to build an ImportPlan,
 * backToPaste to edit again, and confirm to create the cards. Closing always goes through one
 * guarded function that resets the view model before dismissing. Sealed problem values from the
 * data layer are turned into localized messages by the two functions at the end.
 */
package com.ixsalor.flashcards.ui.imports

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material.icons.outlined.ContentCopy
import androidx.compose.material.icons.outlined.ContentPaste
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.viewmodel.compose.viewModel
import com.ixsalor.flashcards.R
import com.ixsalor.flashcards.data.imports.CardProblem
import com.ixsalor.flashcards.data.imports.ImportPlan
import com.ixsalor.flashcards.data.imports.PayloadProblem
import com.ixsalor.flashcards.data.imports.RejectedCard
import com.ixsalor.flashcards.ui.cards.cardTypeLabel
import com.ixsalor.flashcards.ui.cards.fieldLabelRes
import com.ixsalor.flashcards.ui.decks.deckLanguageSummary

/**
 * Create cards from pasted JSON: the text is checked first, the resulting plan is previewed
 * (target deck, new cards, duplicates and rejected cards), and the cards are created only after
 * confirmation.
 */
@Composable
fun JsonImportDialog(
    accountId: String,
    onDismiss: () -> Unit,
    onImported: () -> Unit,
    viewModel: JsonImportViewModel = viewModel(),
) {
    // Every read of state below follows the view model's flow, so any change to stage, flags or
    // plan recomposes the whole dialog.
    val state by viewModel.state.collectAsState()
    val clipboard = LocalClipboardManager.current
    // The prompt is resolved here because stringResource can only be called during composition,
    // not inside the onClick lambda that copies it.
    val prompt = stringResource(R.string.ai_import_prompt)

    // The dialog cannot be closed while an import is running.
    fun close() {
        // Both the close icon and the dialog's own dismiss request land here, so the guard also
        // covers the back button and taps outside the dialog.
        if (state.importing) return
        // The default viewModel() instance is kept by the surrounding ViewModelStoreOwner and
        // outlives the dialog. Without this reset, the next opening would show the previous text,
        // stage and plan.
        viewModel.reset()
        onDismiss()
    }

    Dialog(
        onDismissRequest = ::close,
        properties = DialogProperties(),
    ) {
        Surface(modifier = Modifier.fillMaxSize()) {
            Column(modifier = Modifier.fillMaxSize()) {
                Row(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 6.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The disabled icon only mirrors the guard in close(); the guard still matters
                    // because the dialog's dismiss request cannot be disabled.
                    IconButton(onClick = ::close, enabled = !state.importing) {
                        Icon(Icons.Outlined.Close, contentDescription = stringResource(R.string.close))
                    }
                    Text(
                        text = stringResource(R.string.import_json_title),
                        modifier = Modifier.weight(1f),
                        style = MaterialTheme.typography.titleLarge,
                    )
                }
                HorizontalDivider()
                Column(
                    modifier =
                        Modifier
                            .weight(1f)
                            .verticalScroll(rememberScrollState())
                            .padding(horizontal = 20.dp, vertical = 16.dp),
                ) {
                    // Only the body scrolls. The header and the action row stay fixed, because the
                    // body column takes the remaining height through weight(1f).
                    when (state.stage) {
                        ImportStage.Paste ->
                            PasteStage(
                                state = state,
                                onTextChange = viewModel::setText,
                                onPaste = {
                                    clipboard.getText()?.text?.let(viewModel::setText)
                                },
                                onCopyPrompt = {
                                    clipboard.setText(AnnotatedString(prompt))
                                    viewModel.notePromptCopied()
                                },
                            )
                        // Preview with a null plan renders an empty body rather than failing, and
                        // the Confirm button is disabled in that case too.
                        ImportStage.Preview -> state.plan?.let { PreviewStage(it) }
                        ImportStage.Result -> ResultStage(state)
                    }
                    // The failure message is shown under whichever stage is active, so it stays
                    // visible if the stage changes after a failed import.
                    if (state.importFailed) {
                        Spacer(Modifier.height(12.dp))
                        Text(
                            text = stringResource(R.string.import_json_failed),
                            color = MaterialTheme.colorScheme.error,
                            style = MaterialTheme.typography.bodyMedium,
                        )
                    }
                }
                HorizontalDivider()
                // onImported is passed on to the view model, which decides when to call it. The
                // dialog itself never calls it directly.
                ImportActions(
                    state = state,
                    onCheck = { viewModel.check(accountId) },
                    onBack = viewModel::backToPaste,
                    onConfirm = { viewModel.confirm(accountId, onImported) },
                    onClose = ::close,
                )
            }
        }
    }
}

/**
 * Bottom action row whose buttons depend only on the stage. Paste offers Check, Preview offers
 * Back and Confirm, and Result offers Finish, which goes through the guarded close.
 */
@Composable
private fun ImportActions(
    state: JsonImportUiState,
    onCheck: () -> Unit,
    onBack: () -> Unit,
    onConfirm: () -> Unit,
    onClose: () -> Unit,
) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 10.dp),
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        when (state.stage) {
            // Check is disabled for blank text, for example "   ", and while a check is running,
            // so a second check cannot start before the first finishes.
            ImportStage.Paste ->
                Button(
                    onClick = onCheck,
                    enabled = state.text.isNotBlank() && !state.checking,
                ) {
                    if (state.checking) {
                        CircularProgressIndicator(Modifier.size(16.dp), strokeWidth = 2.dp)
                        Spacer(Modifier.width(6.dp))
                    }
                    Text(stringResource(R.string.import_json_check))
                }
            ImportStage.Preview -> {
                TextButton(onClick = onBack) {
                    Text(stringResource(R.string.back_action))
                }
                Spacer(Modifier.width(6.dp))
                // Copying plan into a local val lets the null check smart-cast it, so plan.isEmpty
                // can be read in the same condition.
                val plan = state.plan
                // Confirm needs a plan with something to create. An empty plan, for example one
                // where all cards are duplicates, keeps it disabled, so only Back is usable.
                Button(
                    onClick = onConfirm,
                    enabled = !state.importing && plan != null && !plan.isEmpty,
                ) {
                    if (state.importing) {
                        CircularProgressIndicator(Modifier.size(16.dp), strokeWidth = 2.dp)
                        Spacer(Modifier.width(6.dp))
                    }
                    Text(stringResource(R.string.import_json_confirm))
                }
            }
            ImportStage.Result ->
                Button(onClick = onClose) {
                    Text(stringResource(R.string.import_json_finish))
                }
        }
    }
}

/**
 * Paste-stage body with the intro text, the copy-prompt and paste buttons, and the JSON field. It
 * shows a payload-level problem from the last check under the field.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun PasteStage(
    state: JsonImportUiState,
    onTextChange: (String) -> Unit,
    onPaste: () -> Unit,
    onCopyPrompt: () -> Unit,
) {
    Text(
        text = stringResource(R.string.import_json_intro),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.bodyMedium,
    )
    Spacer(Modifier.height(12.dp))
    // FlowRow lets the second button wrap to a new line when both do not fit the dialog's width.
    FlowRow(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
        OutlinedButton(onClick = onCopyPrompt) {
            Icon(Icons.Outlined.ContentCopy, contentDescription = null)
            Spacer(Modifier.width(6.dp))
            Text(stringResource(R.string.import_json_copy_prompt))
        }
        OutlinedButton(onClick = onPaste) {
            Icon(Icons.Outlined.ContentPaste, contentDescription = null)
            Spacer(Modifier.width(6.dp))
            Text(stringResource(R.string.import_json_paste))
        }
    }
    // promptCopied is set by notePromptCopied() and gives visible feedback, since copying to the
    // clipboard is otherwise silent.
    if (state.promptCopied) {
        Text(
            text = stringResource(R.string.import_json_prompt_copied),
            modifier = Modifier.padding(top = 6.dp),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall,
        )
    }
    Spacer(Modifier.height(12.dp))
    // Every keystroke goes through onTextChange to the view model; the field shows only state.text
    // and keeps no local copy.
    OutlinedTextField(
        value = state.text,
        onValueChange = onTextChange,
        modifier = Modifier.fillMaxWidth().heightIn(min = 220.dp),
        label = { Text(stringResource(R.string.import_json_field)) },
        placeholder = { Text(stringResource(R.string.import_json_placeholder)) },
        supportingText = { Text(stringResource(R.string.import_json_field_hint)) },
        isError = state.problem != null,
    )
    // Problems here concern the whole payload; per-card problems appear later in the preview's
    // rejected list instead.
    state.problem?.let { problem ->
        Spacer(Modifier.height(8.dp))
        Text(
            text = payloadProblemText(problem),
            color = MaterialTheme.colorScheme.error,
            style = MaterialTheme.typography.bodyMedium,
        )
    }
}

/**
 * Preview body that summarises an ImportPlan: the target deck and whether it is new, its
 * languages, what will be created by type, the skipped duplicates and the rejected cards.
 */
@Composable
private fun PreviewStage(plan: ImportPlan) {
    Text(
        text = stringResource(R.string.import_json_target_deck),
        style = MaterialTheme.typography.titleSmall,
    )
    Spacer(Modifier.height(4.dp))
    Text(text = plan.deck.name, style = MaterialTheme.typography.bodyLarge)
    // deckWillBeCreated picks the note telling the user whether confirming makes a new deck or
    // adds to an existing one of that name.
    Text(
        text =
            stringResource(
                if (plan.deckWillBeCreated) {
                    R.string.import_json_deck_new
                } else {
                    R.string.import_json_deck_existing
                },
            ),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.bodySmall,
    )
    // deckLanguageSummary returns null when there is nothing to show, and then the line is left
    // out entirely.
    deckLanguageSummary(plan.language, plan.translationLanguage)?.let {
        Text(
            text = it,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall,
        )
    }

    Spacer(Modifier.height(16.dp))
    Text(
        text = stringResource(R.string.import_json_will_create),
        style = MaterialTheme.typography.titleSmall,
    )
    Spacer(Modifier.height(4.dp))
    // isEmpty decides between the "nothing new" message and the counts. Duplicates and rejected
    // cards below are shown in either case.
    if (plan.isEmpty) {
        Text(
            text = stringResource(R.string.import_json_nothing_new),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodyMedium,
        )
    } else {
        // The count is passed twice: once to choose the plural form and once as the format
        // argument. For example, 3 selects the plural text and fills in "3".
        Text(
            text = pluralStringResource(R.plurals.import_json_cards, plan.createdCount, plan.createdCount),
            style = MaterialTheme.typography.bodyLarge,
        )
        // One line per card type in countsByType, with the type turned into a label by
        // cardTypeLabel.
        plan.countsByType.forEach { (type, count) ->
            Text(
                text = stringResource(R.string.import_json_type_count, cardTypeLabel(type), count),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyMedium,
            )
        }
    }
    // Duplicates are reported only when there are some, so a clean import shows no zero line.
    if (plan.duplicates > 0) {
        Spacer(Modifier.height(8.dp))
        Text(
            text = pluralStringResource(R.plurals.import_json_duplicates, plan.duplicates, plan.duplicates),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodyMedium,
        )
    }

    RejectedCards(plan.rejected)
}

/**
 * Lists cards that failed validation on an error-coloured surface. It is shared by the preview and
 * result stages so the same list stays visible after importing.
 */
@Composable
private fun RejectedCards(rejected: List<RejectedCard>) {
    // An empty list draws nothing, not even the heading or spacer.
    if (rejected.isEmpty()) return
    Spacer(Modifier.height(16.dp))
    Text(
        text = stringResource(R.string.import_json_problems),
        style = MaterialTheme.typography.titleSmall,
    )
    Spacer(Modifier.height(4.dp))
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = MaterialTheme.shapes.medium,
        color = MaterialTheme.colorScheme.errorContainer,
        contentColor = MaterialTheme.colorScheme.onErrorContainer,
    ) {
        Column(modifier = Modifier.padding(12.dp)) {
            // Each line pairs the card's number with its localized problem text through one format
            // string.
            rejected.forEach { card ->
                Text(
                    text =
                        stringResource(
                            R.string.import_json_card_problem,
                            card.number,
                            cardProblemText(card.problem),
                        ),
                    modifier = Modifier.padding(vertical = 2.dp),
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
        }
    }
}

/**
 * Result body that reports created, skipped and failed counts from state.outcome, then repeats the
 * plan's rejected cards.
 */
@Composable
private fun ResultStage(state: JsonImportUiState) {
    // Without an outcome the result body stays empty; the Finish button is still shown by
    // ImportActions.
    val outcome = state.outcome ?: return
    Text(text = stringResource(R.string.import_json_done), style = MaterialTheme.typography.titleMedium)
    Spacer(Modifier.height(8.dp))
    Text(
        text = pluralStringResource(R.plurals.import_json_created, outcome.created, outcome.created),
        style = MaterialTheme.typography.bodyLarge,
    )
    // Skipped and failed lines appear only when non-zero. Failed uses the error colour to set it
    // apart from skipped cards.
    if (outcome.skipped > 0) {
        Text(
            text = pluralStringResource(R.plurals.import_json_skipped, outcome.skipped, outcome.skipped),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodyMedium,
        )
    }
    if (outcome.failed > 0) {
        Text(
            text = pluralStringResource(R.plurals.import_json_failed_count, outcome.failed, outcome.failed),
            color = MaterialTheme.colorScheme.error,
            style = MaterialTheme.typography.bodyMedium,
        )
    }
    // The rejected list comes from the plan kept since preview. If the plan is null, orEmpty()
    // gives an empty list, so RejectedCards draws nothing.
    RejectedCards(state.plan?.rejected.orEmpty())
}

/**
 * Maps each card problem to a message. Field-specific cases nest a second lookup that turns the
 * field into its label first. This when has no else branch, so each new CardProblem kind needs its
 * own branch here.
 */
@Composable
private fun cardProblemText(problem: CardProblem): String =
    when (problem) {
        CardProblem.NotAnObject -> stringResource(R.string.import_card_not_an_object)
        CardProblem.MissingType -> stringResource(R.string.import_card_missing_type)
        is CardProblem.UnknownType -> stringResource(R.string.import_card_unknown_type, problem.type)
        CardProblem.MissingFields -> stringResource(R.string.import_card_missing_fields)
        is CardProblem.MissingField ->
            stringResource(R.string.import_card_missing_field, stringResource(problem.field.fieldLabelRes()))
        is CardProblem.NotAString ->
            stringResource(R.string.import_card_not_a_string, stringResource(problem.field.fieldLabelRes()))
        CardProblem.MissingClozeDeletion -> stringResource(R.string.error_cloze_needs_deletion)
    }

/**
 * Maps each payload problem to a message. UnsupportedVersion and InvalidDeckLanguage put the
 * offending value into the text. As with cards, each new PayloadProblem kind needs its own branch.
 */
@Composable
private fun payloadProblemText(problem: PayloadProblem): String =
    when (problem) {
        PayloadProblem.Empty -> stringResource(R.string.import_error_empty)
        PayloadProblem.Malformed -> stringResource(R.string.import_error_malformed)
        PayloadProblem.NotAnObject -> stringResource(R.string.import_error_not_an_object)
        PayloadProblem.MissingVersion -> stringResource(R.string.import_error_missing_version)
        is PayloadProblem.UnsupportedVersion -> stringResource(R.string.import_error_version, problem.found)
        PayloadProblem.MissingDeckName -> stringResource(R.string.import_error_deck_name)
        is PayloadProblem.InvalidDeckLanguage ->
            stringResource(R.string.import_error_deck_language, problem.value)
        PayloadProblem.MissingCards -> stringResource(R.string.import_error_cards)
    }

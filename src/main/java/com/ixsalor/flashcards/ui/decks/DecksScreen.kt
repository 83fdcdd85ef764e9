/*
 * Lays out the Decks destination and its dialogs from ProductUiState, sending every change to
 * ProductViewModel. DecksContent picks one pane or two from twoPane and the selected deck, and
 * owns the create flag and the pending-delete id that list rows set. DeckListPane filters decks by
 * the chosen languages and chooses among placeholders, empty states and the list. DeckDetailPane
 * shows the open deck with its own edit, delete and card-editor state. Dialog flags and ids are
 * kept with rememberSaveable, so an open dialog survives recreation.
 */
package com.ixsalor.flashcards.ui.decks

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material.icons.rounded.Add
import androidx.compose.material.icons.rounded.Delete
import androidx.compose.material.icons.rounded.Edit
import androidx.compose.material.icons.rounded.MoreVert
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.ixsalor.flashcards.ProductUiState
import com.ixsalor.flashcards.ProductViewModel
import com.ixsalor.flashcards.R
import com.ixsalor.flashcards.api.CardDto
import com.ixsalor.flashcards.api.DeckDto
import com.ixsalor.flashcards.data.decks.DeckName
import com.ixsalor.flashcards.ui.cards.CardEditorDialog
import com.ixsalor.flashcards.ui.cards.CardListRow
import com.ixsalor.flashcards.ui.common.ListRowPlaceholders

/**
 * The Decks destination: the deck list, and the open deck beside it when [twoPane], else instead
 * of it. The dialogs for creating and deleting a deck from the list live here.
 */
@Composable
fun DecksContent(state: ProductUiState, viewModel: ProductViewModel, twoPane: Boolean) {
    // The create dialog closes only through its dismiss or save callbacks.
    var showCreate by rememberSaveable { mutableStateOf(false) }
    // Set by a row's delete button; the confirmation dialog is shown while it names a deck.
    val pendingDeleteId = rememberSaveable { mutableStateOf<String?>(null) }
    // In one pane, a selected deck replaces the list entirely, and the detail pane's back button,
    // which calls closeDeck, is the way back to the list.
    val deck = state.selectedDeck

    if (twoPane) {
        Row(Modifier.fillMaxSize()) {
            // The list has a fixed 360 dp width, and the detail pane takes the remaining space
            // through weight.
            DeckListPane(state, viewModel, pendingDeleteId, { showCreate = true }, Modifier.width(360.dp))
            VerticalDivider(color = MaterialTheme.colorScheme.outlineVariant)
            // With no deck open, the right pane shows a prompt instead of staying empty.
            if (deck != null) DeckDetailPane(state, viewModel, deck, Modifier.weight(1f)) else NoDeckOpen(Modifier.weight(1f))
        }
    } else if (deck != null) {
        DeckDetailPane(state, viewModel, deck, Modifier.fillMaxSize())
    } else {
        DeckListPane(state, viewModel, pendingDeleteId, { showCreate = true }, Modifier.fillMaxSize())
    }

    // Dialogs are drawn after the panes, so they sit over whichever layout is active. Saving
    // closes the dialog right after createDeck is called, without waiting for a result.
    if (showCreate) {
        DeckDialog(
            deck = null,
            onDismiss = { showCreate = false },
            onSave = { name, description, language, translationLanguage ->
                viewModel.createDeck(name, description, language = language, translationLanguage = translationLanguage)
                showCreate = false
            },
        )
    }
    // The id is looked up in the current deck list on each composition, so the dialog shows the
    // deck's current name and is not drawn once the deck is gone. For example, pending id a with
    // decks [a, b] shows deck a, while decks [b] shows nothing.
    state.decks.find { it.id == pendingDeleteId.value }?.let { pending ->
        DeleteDeckDialog(
            deck = pending,
            onConfirm = {
                viewModel.deleteDeck(pending)
                pendingDeleteId.value = null
            },
            onDismiss = { pendingDeleteId.value = null },
        )
    }
}

@Composable
private fun DeckListPane(
    state: ProductUiState,
    viewModel: ProductViewModel,
    pendingDeleteId: MutableState<String?>,
    onCreate: () -> Unit,
    modifier: Modifier,
) {
    // The decks' languages (not their translation languages), as DecksCollector keeps the filter.
    val languages = state.decks.mapNotNull { it.language?.takeIf(String::isNotBlank) }.distinct().sorted()
    // An empty filter keeps every deck. For example, with decks in fr and de plus one without a
    // language, the filter {fr} keeps only the fr deck, while an empty filter keeps all three.
    val filter = state.deckLanguageFilter
    val decks = state.decks.filter { filter.isEmpty() || it.language in filter }

    Box(modifier) {
        Column(Modifier.fillMaxSize()) {
            // The filter row is hidden when no deck has a non-blank language.
            if (languages.isNotEmpty()) LanguageFilterRow(languages, filter, viewModel::toggleDeckLanguage)
            when {
                // Branch order matters: placeholders appear only while loading with no decks at
                // all, so a reload with decks present keeps the list visible.
                state.decksLoading && state.decks.isEmpty() -> ListRowPlaceholders(count = 6, twoLine = true)
                state.decks.isEmpty() ->
                    EmptyState(stringResource(R.string.no_decks_title), stringResource(R.string.no_decks_message))
                // Decks exist but the filter removes them all, so the user is offered a way to
                // clear the filter rather than told there are no decks.
                decks.isEmpty() -> Column(
                    Modifier.fillMaxSize().padding(24.dp),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Text(stringResource(R.string.deck_no_language_matches), style = MaterialTheme.typography.titleMedium)
                    TextButton(onClick = viewModel::clearDeckLanguageFilter) {
                        Text(stringResource(R.string.search_clear_filters))
                    }
                }
                else -> LazyColumn(contentPadding = PaddingValues(bottom = 88.dp)) {
                    // The 88 dp bottom content padding lets the last row scroll clear of the
                    // floating action button.
                    deckListItems(decks, state.selectedDeck?.id, viewModel, pendingDeleteId)
                }
            }
        }
        // The button is drawn over the column inside the Box, so it appears in every branch,
        // including placeholders and empty states.
        FloatingActionButton(onClick = onCreate, modifier = Modifier.align(Alignment.BottomEnd).padding(16.dp)) {
            Icon(Icons.Rounded.Add, stringResource(R.string.create_deck))
        }
    }
}

private fun LazyListScope.deckListItems(
    decks: List<DeckDto>,
    selectedDeckId: String?,
    viewModel: ProductViewModel,
    pendingDeleteId: MutableState<String?>,
) {
    // Rows are keyed by deck id, so remembered row state follows the deck when the list changes.
    // Ids must be unique, because a lazy list rejects duplicate keys.
    items(decks, key = { it.id }) { DeckListItem(viewModel, it, selectedDeckId, pendingDeleteId) }
}

@Composable
private fun LanguageFilterRow(languages: List<String>, selected: Set<String>, onToggle: (String) -> Unit) {
    LazyRow(contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp)) {
        // Items are keyed by the language string itself, which works because DeckListPane made the
        // list distinct.
        items(languages.size, key = { languages[it] }) { index ->
            LanguageFilterItemContent(languages, index, selected, onToggle)
        }
    }
}

/** A centred title and message, for a list with nothing in it. */
@Composable
private fun EmptyState(title: String, message: String, modifier: Modifier = Modifier) {
    // fillMaxSize centres the text within whatever space the caller's modifier leaves.
    Column(
        modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(title, style = MaterialTheme.typography.titleMedium, textAlign = TextAlign.Center)
        Text(
            message,
            Modifier.padding(top = 8.dp),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyMedium,
        )
    }
}

@Composable
private fun NoDeckOpen(modifier: Modifier) {
    EmptyState(stringResource(R.string.deck_none_open_title), stringResource(R.string.deck_none_open_message), modifier)
}

/**
 * Creates a deck when [deck] is null, else edits it. Create/Save is enabled once the name is not
 * blank; [onSave] gets the name, description, language and translation language.
 */
@Composable
private fun DeckDialog(
    deck: DeckDto?,
    onDismiss: () -> Unit,
    onSave: (name: String, description: String, language: String, translationLanguage: String) -> Unit,
) {
    // Each field is seeded once from the deck and is then kept saveable, so edits survive
    // recreation. Null deck fields start as empty text.
    val name = rememberSaveable { mutableStateOf(deck?.name.orEmpty()) }
    val description = rememberSaveable { mutableStateOf(deck?.description.orEmpty()) }
    val language = rememberSaveable { mutableStateOf(deck?.language.orEmpty()) }
    val translationLanguage = rememberSaveable { mutableStateOf(deck?.translation_language.orEmpty()) }
    // The confirm button sends all four values untrimmed, and only the name is checked, for being
    // non-blank. The limit message uses DeckName.MAX_CHARACTERS both as the plural quantity and as
    // the format argument.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(
                onClick = { onSave(name.value, description.value, language.value, translationLanguage.value) },
                enabled = name.value.isNotBlank(),
            ) { Text(stringResource(if (deck == null) R.string.create else R.string.save)) }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.cancel)) } },
        title = { Text(stringResource(if (deck == null) R.string.new_deck else R.string.edit_deck)) },
        text = {
            DeckDialogContent(
                nameAtLimit = DeckName.isAtLimit(name.value),
                nameState = name,
                descriptionState = description,
                languageState = language,
                translationLanguageState = translationLanguage,
                nameLabel = { Text(stringResource(R.string.deck_name)) },
                nameLimitText = {
                    Text(
                        pluralStringResource(
                            R.plurals.error_deck_name_too_long,
                            DeckName.MAX_CHARACTERS,
                            DeckName.MAX_CHARACTERS,
                        ),
                    )
                },
                descriptionLabel = { Text(stringResource(R.string.deck_description)) },
            )
        },
    )
}

@Composable
private fun DeleteDeckDialog(deck: DeckDto, onConfirm: () -> Unit, onDismiss: () -> Unit) {
    // Confirm and dismiss only report back. Each caller performs the deletion itself and clears
    // whichever flag or id opened this dialog.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = onConfirm) { Text(stringResource(R.string.delete)) } },
        dismissButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.cancel)) } },
        icon = { Icon(Icons.Rounded.Delete, null) },
        title = { Text(stringResource(R.string.delete_deck_title)) },
        text = { Text(stringResource(R.string.delete_deck_message, deck.name)) },
    )
}

/**
 * The open deck: its own app bar (back, name, edit, overflow with delete), its details and card
 * count, and its cards; the FAB adds a card. Edit, delete and the card editor open from here.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun DeckDetailPane(state: ProductUiState, viewModel: ProductViewModel, deck: DeckDto, modifier: Modifier) {
    // These flags are saveable, so an open edit dialog, overflow menu or delete confirmation comes
    // back after recreation.
    var editDeck by rememberSaveable { mutableStateOf(false) }
    var overflowOpen by rememberSaveable { mutableStateOf(false) }
    var deleteDeck by rememberSaveable { mutableStateOf(false) }
    // These two are kept as MutableState objects rather than delegated vars, so they can be handed
    // to deckCardItems for the rows to set.
    val editorOpen = rememberSaveable { mutableStateOf(false) }
    // Null while the editor adds a new card.
    val editorCardId = rememberSaveable { mutableStateOf<String?>(null) }

    // ProductApp's Scaffold already pads for the system bars, so this one adds no insets.
    Scaffold(
        modifier = modifier,
        topBar = {
            TopAppBar(
                title = { DeckNameContent(deck) },
                navigationIcon = {
                    IconButton(onClick = viewModel::closeDeck) {
                        Icon(Icons.AutoMirrored.Rounded.ArrowBack, stringResource(R.string.back_action))
                    }
                },
                actions = {
                    IconButton(onClick = { editDeck = true }) {
                        Icon(Icons.Rounded.Edit, stringResource(R.string.edit_deck))
                    }
                    // The Box anchors the menu to the overflow button.
                    Box {
                        IconButton(onClick = { overflowOpen = true }) {
                            Icon(Icons.Rounded.MoreVert, stringResource(R.string.more_actions))
                        }
                        DropdownMenu(expanded = overflowOpen, onDismissRequest = { overflowOpen = false }) {
                            // The item closes the menu before raising the delete flag, so the menu
                            // is not left open behind the dialog.
                            DropdownMenuItem(
                                text = { Text(stringResource(R.string.delete_deck)) },
                                onClick = {
                                    overflowOpen = false
                                    deleteDeck = true
                                },
                                leadingIcon = { Icon(Icons.Rounded.Delete, null) },
                            )
                        }
                    }
                },
                windowInsets = WindowInsets(0),
            )
        },
        floatingActionButton = {
            FloatingActionButton(
                onClick = {
                    editorCardId.value = null
                    editorOpen.value = true
                },
            ) { Icon(Icons.Rounded.Add, stringResource(R.string.add_card)) }
        },
        contentWindowInsets = WindowInsets(0),
    ) { padding ->
        Column(Modifier.padding(padding).fillMaxSize()) {
            // The details and the card count sit above the list and do not scroll with it.
            Column(Modifier.padding(horizontal = 16.dp, vertical = 8.dp)) {
                // A blank description is passed as null, and deckLanguageSummary receives both
                // language fields.
                DeckDetailsContent(
                    deck.description?.takeIf { it.isNotBlank() },
                    deckLanguageSummary(deck.language, deck.translation_language),
                )
                // The count is hidden while cards are loading. cards.size serves as both the
                // plural quantity and the argument, so a single card picks the singular form.
                if (!state.cardsLoading) {
                    Text(
                        pluralStringResource(R.plurals.deck_card_count, state.cards.size, state.cards.size),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.labelMedium,
                    )
                }
            }
            when {
                // As in the deck list, placeholders appear only while loading with no cards, so a
                // reload keeps existing rows visible.
                state.cardsLoading && state.cards.isEmpty() -> ListRowPlaceholders(count = 6, twoLine = true)
                state.cards.isEmpty() ->
                    EmptyState(stringResource(R.string.deck_empty_title), stringResource(R.string.deck_empty_message))
                else -> LazyColumn(contentPadding = PaddingValues(bottom = 88.dp)) {
                    // Rows write editorCardId and editorOpen to open the editor for an existing
                    // card.
                    deckCardItems(state.cards, editorCardId, editorOpen, viewModel)
                }
            }
        }
    }

    // Saving passes the original deck together with the new values, then closes the dialog without
    // waiting for the update.
    if (editDeck) {
        DeckDialog(
            deck = deck,
            onDismiss = { editDeck = false },
            onSave = { name, description, language, translationLanguage ->
                viewModel.updateDeck(deck, name, description, language, translationLanguage)
                editDeck = false
            },
        )
    }
    // A confirmed deletion calls deleteDeck and only lowers the flag; this pane does not close the
    // deck itself.
    if (deleteDeck) {
        DeleteDeckDialog(
            deck = deck,
            onConfirm = {
                viewModel.deleteDeck(deck)
                deleteDeck = false
            },
            onDismiss = { deleteDeck = false },
        )
    }
    // The card is looked up again on every composition. A null id, or an id no longer in
    // state.cards, makes the editor a new-card editor, and saveCard then receives null.
    if (editorOpen.value) {
        val card = state.cards.find { it.id == editorCardId.value }
        // The editor calls onDismiss itself after onSave, so this onSave does not close it.
        CardEditorDialog(
            deck = deck,
            card = card,
            onDismiss = {
                editorOpen.value = false
                editorCardId.value = null
            },
            onSave = { type, fields, tags -> viewModel.saveCard(card, deck.id, type, fields, tags) },
        )
    }
}

private fun LazyListScope.deckCardItems(
    cards: List<CardDto>,
    editorCardId: MutableState<String?>,
    editorOpen: MutableState<Boolean>,
    viewModel: ProductViewModel,
) {
    // Rows are keyed by card id. Each row gets its open and delete actions built from the card and
    // the shared editor state, and has a divider beneath it, including the last row.
    items(cards, key = { it.id }) { card ->
        CardListRow(card, OpenCardEditorAction(card, editorCardId, editorOpen), onDelete = DeleteCardAction(viewModel, card))
        HorizontalDivider(color = MaterialTheme.colorScheme.outlineVariant)
    }
}

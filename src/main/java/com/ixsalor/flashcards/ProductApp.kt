/*
 * Builds the app's root screen by collecting ProductViewModel state and keeping the destination,
 * search, overflow-menu and import-dialog flags in saveable state. Available width and height
 * choose between a bottom navigation bar and a side rail, and decide whether decks use two panes.
 * The selected destination picks the body, while open search replaces the body, top bar and
 * navigation. View-model messages appear as snackbars and are consumed afterwards; sync state
 * drives a top-bar action and a retry banner.
 */
package com.ixsalor.flashcards

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.FileUpload
import androidx.compose.material.icons.rounded.MoreVert
import androidx.compose.material.icons.rounded.Refresh
import androidx.compose.material.icons.rounded.Search
import androidx.compose.material.icons.rounded.SyncProblem
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationRail
import androidx.compose.material3.NavigationRailItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.unit.dp
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel
import com.ixsalor.flashcards.ui.admin.AdminContent
import com.ixsalor.flashcards.ui.decks.DecksContent
import com.ixsalor.flashcards.ui.imports.JsonImportDialog
import com.ixsalor.flashcards.ui.review.ReviewContent
import com.ixsalor.flashcards.ui.search.SearchContent
import com.ixsalor.flashcards.ui.settings.SettingsContent

/**
 * Root composable; authViewModel is only passed on to the Settings screen, while model defaults to
 * the view model that viewModel() resolves for the current owner.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ProductApp(
    authViewModel: AuthViewModel,
    model: ProductViewModel = viewModel(),
) {
    val state by model.state.collectAsState()
    // rememberSaveable keeps the chosen destination and the open flags across configuration
    // changes and process recreation, so rotating the device does not reset navigation.
    var destination by rememberSaveable { mutableStateOf(ProductDestination.Decks) }
    var searchOpen by rememberSaveable { mutableStateOf(false) }
    var overflowOpen by rememberSaveable { mutableStateOf(false) }
    var importOpen by rememberSaveable { mutableStateOf(false) }
    val snackbarHostState = remember { SnackbarHostState() }
    // Recomputed only when isAdmin changes; Admin is dropped for non-admins and the remaining
    // entries keep their declared order for both the bar and the rail.
    val destinations = remember(state.isAdmin) {
        ProductDestination.entries.filter { it != ProductDestination.Admin || state.isAdmin }
    }
    // If admin rights disappear while Admin is shown, fall back to Decks, because Admin would no
    // longer be listed for navigation yet the when block below would still render it.
    LaunchedEffect(state.isAdmin) {
        if (destination == ProductDestination.Admin && !state.isAdmin) destination = ProductDestination.Decks
    }
    // The text is resolved here because stringResource is composable and cannot be called inside
    // the effect's coroutine.
    state.message?.let { message ->
        val text = productMessageText(message)
        // Keyed on the message, so a different message restarts the effect; consumeMessage runs
        // only after showSnackbar returns, and a cancelled effect never reaches it.
        LaunchedEffect(message) {
            snackbarHostState.showSnackbar(text)
            model.consumeMessage()
        }
    }

    // Switching to Review starts a session for the currently selected deck.
    fun navigate(target: ProductDestination) {
        destination = target
        // Every tap on Review, including one made while Review is already shown, calls startReview
        // with the selected deck's id, or null when no deck is selected.
        if (target == ProductDestination.Review) model.startReview(state.selectedDeck?.id)
    }

    BoxWithConstraints {
        // Width buckets: for example, 700dp wide gives Medium and 400dp gives Compact.
        val windowSize = when {
            maxWidth >= 840.dp -> WindowSize.Expanded
            maxWidth >= 600.dp -> WindowSize.Medium
            else -> WindowSize.Compact
        }
        val compactHeight = maxHeight < 480.dp
        // A phone in landscape at 800x400dp is Medium with compact height and gets the rail; in
        // portrait at 400x800dp it is Compact and gets the bottom bar.
        val useRail = windowSize != WindowSize.Compact || compactHeight
        // Only Expanded widths show decks in two panes; on narrower widths an open deck takes the
        // whole body.
        val twoPaneDecks = windowSize == WindowSize.Expanded
        // On narrow layouts the deck detail screen draws its own app bar.
        val deckDetailOwnsAppBar =
            destination == ProductDestination.Decks && state.selectedDeck != null && !twoPaneDecks
        // The Scaffold takes its modifier as a parameter so the same content can either fill the
        // box or take the weighted space beside the rail.
        val content: @Composable (Modifier) -> Unit = { modifier ->
            Scaffold(
                modifier = modifier,
                topBar = {
                    if (!searchOpen && !deckDetailOwnsAppBar) {
                        TopAppBar(
                            title = { Text(stringResource(destination.labelRes)) },
                            actions = {
                                IconButton(
                                    onClick = { searchOpen = true },
                                ) { Icon(Icons.Rounded.Search, null) }
                                SyncAction(state.syncPending, model::requestSync)
                                if (destination == ProductDestination.Decks) {
                                    // The Box anchors the DropdownMenu to the overflow button so
                                    // the menu opens next to it.
                                    Box {
                                        IconButton(
                                            onClick = { overflowOpen = true },
                                        ) { Icon(Icons.Rounded.MoreVert, stringResource(R.string.more_actions)) }
                                        DropdownMenu(
                                            expanded = overflowOpen,
                                            onDismissRequest = { overflowOpen = false },
                                        ) {
                                            // The overflow menu exists only on Decks; choosing
                                            // Import closes the menu before the import dialog
                                            // opens.
                                            DropdownMenuItem(
                                                text = { Text("Import") },
                                                onClick = {
                                                    overflowOpen = false
                                                    importOpen = true
                                                },
                                                leadingIcon = { Icon(Icons.Rounded.FileUpload, null) },
                                            )
                                        }
                                    }
                                }
                            },
                        )
                    }
                },
                bottomBar = {
                    if (!useRail && !searchOpen) {
                        // Shown only when there is no rail and search is closed, so at most one
                        // navigation component is visible at a time.
                        NavigationBar {
                            destinations.forEach { item ->
                                NavigationBarItem(
                                    selected = destination == item,
                                    onClick = { navigate(item) },
                                    icon = { Icon(item.icon, null) },
                                    label = { Text(stringResource(item.labelRes)) },
                                )
                            }
                        }
                    }
                },
                snackbarHost = { SnackbarHost(snackbarHostState) },
            ) { padding ->
                Column(Modifier.padding(padding).fillMaxSize()) {
                    // The banners stack above the body, offline first, and stay visible even while
                    // search is open.
                    if (state.offline) OfflineBanner()
                    if (state.failedSyncCount > 0) SyncFailuresBanner(state.failedSyncCount, model::retryFailedSync)
                    if (searchOpen) {
                        // Closing search both hides it and clears the query held in the model.
                        SearchContent(state, model, {
                            searchOpen = false
                            model.clearSearch()
                        })
                        // Returning early from the Column skips the destination body while search
                        // is open.
                        return@Column
                    }
                    // Each destination maps to exactly one screen; only Decks receives the
                    // two-pane flag.
                    when (destination) {
                        ProductDestination.Decks -> DecksContent(state, model, twoPaneDecks)
                        ProductDestination.Review -> ReviewContent(state, model)
                        ProductDestination.Admin -> AdminContent()
                        ProductDestination.Settings -> SettingsContent(state, authViewModel, model)
                    }
                }
            }
        }
        if (useRail) {
            // The rail sits outside the Scaffold, so it spans the full height beside the top bar
            // and the body.
            Row(Modifier.fillMaxSize()) {
                if (!searchOpen) {
                    NavigationRail {
                        destinations.forEach { item ->
                            NavigationRailItem(
                                selected = destination == item,
                                onClick = { navigate(item) },
                                icon = { Icon(item.icon, null) },
                                label = { Text(stringResource(item.labelRes)) },
                            )
                        }
                    }
                }
                // weight(1f) gives the Scaffold all the width the rail leaves free.
                content(Modifier.weight(1f))
            }
        } else {
            content(Modifier.fillMaxSize())
        }
        // The dialog is drawn outside the Scaffold; a successful import asks the model to sync so
        // the new data is sent.
        if (importOpen) {
            JsonImportDialog(
                accountId = state.accountId,
                onDismiss = { importOpen = false },
                onImported = model::requestSync,
            )
        }
    }
}

/**
 * Disabled while a sync is pending so it cannot be requested twice, and a spinner replaces the
 * refresh icon.
 */
@Composable
private fun SyncAction(pending: Boolean, onClick: () -> Unit) {
    // Read in composition because the semantics lambda below is not composable.
    val pendingLabel = stringResource(R.string.sync_in_progress)
    IconButton(onClick = onClick, enabled = !pending) {
        if (pending) {
            CircularProgressIndicator(
                Modifier.size(20.dp).clearAndSetSemantics {
                    contentDescription = pendingLabel
                },
                strokeWidth = 2.dp,
            )
        } else {
            Icon(Icons.Rounded.Refresh, stringResource(R.string.sync_now))
        }
    }
}

@Composable
private fun SyncFailuresBanner(count: Int, onRetry: () -> Unit) {
    Surface(
        Modifier.fillMaxWidth(),
        color = MaterialTheme.colorScheme.errorContainer,
        contentColor = MaterialTheme.colorScheme.onErrorContainer,
    ) {
        Row(
            Modifier.padding(start = 16.dp, top = 4.dp, end = 8.dp, bottom = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(Icons.Rounded.SyncProblem, null, Modifier.size(20.dp))
            // count is passed both as the plural quantity and as the format argument, so 1 picks
            // the singular form and 3 the plural form showing "3".
            Text(
                pluralStringResource(R.plurals.sync_failed_changes, count, count),
                Modifier.weight(1f).padding(horizontal = 12.dp),
                style = MaterialTheme.typography.bodyMedium,
            )
            // The button colour is overridden so its text matches the error container's content
            // colour instead of the theme's primary colour.
            TextButton(
                onClick = onRetry,
                colors = ButtonDefaults.textButtonColors(contentColor = MaterialTheme.colorScheme.onErrorContainer),
            ) { Text(stringResource(R.string.sync_retry)) }
        }
    }
}

@Composable
private fun OfflineBanner() {
    Surface(
        Modifier.fillMaxWidth(),
        color = MaterialTheme.colorScheme.secondaryContainer,
        contentColor = MaterialTheme.colorScheme.onSecondaryContainer,
    ) {
        Text(stringResource(R.string.offline_banner))
    }
}

/**
 * Maps each ProductMessage to its string resource inside composition, so the text follows the
 * current locale.
 */
@Composable
private fun productMessageText(message: ProductMessage): String = stringResource(
    when (message) {
        ProductMessage.ValidationFailed -> R.string.error_validation
        ProductMessage.OperationFailed -> R.string.error_operation_failed
        ProductMessage.SettingsUpdateFailed -> R.string.error_settings_update
        ProductMessage.SettingsSyncFailed -> R.string.error_settings_sync
    },
)

/*
 * Builds the administration screen as Compose UI over the single state flow of `AdminViewModel`: a
 * tabbed view of server stats, a paged and searchable user list, and a paged audit log. Every
 * composable here reads the same collected `AdminUiState` and reports user input back only through
 * view-model calls, so the view model owns all data. `AdminContent` starts the first load, turns
 * one-shot `message` values into snackbars, and shows the per-user dialog whenever `selectedUser`
 * is set. The list tabs page by placing a footer item whose effect asks for the next page once
 * that footer is composed.
 */
package com.ixsalor.flashcards.ui.admin

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.ixsalor.flashcards.R
import com.ixsalor.flashcards.api.AdminStatsDto
import com.ixsalor.flashcards.api.UserDto
import com.ixsalor.flashcards.ui.common.ListRowPlaceholders

/**
 * Only the exact string "admin" gets the admin label. Every other value, including unknown or
 * differently cased roles such as "Admin", is labelled as a plain user.
 */
@Composable
private fun roleLabel(role: String): String = stringResource(
    if (role == "admin") R.string.role_admin else R.string.role_user,
)

/**
 * Administration screen: the server-wide stats, the user list and the audit log from [AdminViewModel].
 */
@Composable
fun AdminContent(viewModel: AdminViewModel = viewModel()) {
    // Each emission of the view model's state recomposes the whole screen, and the tabs and
    // dialogs below all read this one snapshot.
    val state by viewModel.state.collectAsState()
    // Saveable, so the chosen tab survives configuration changes and process recreation. Index 0
    // is the overview, 1 is users, and anything else falls to the audit log in the `when` below.
    var selectedTab by rememberSaveable { mutableIntStateOf(0) }
    // Kept across recompositions, so a snackbar that is showing is not lost when the state
    // changes.
    val snackbars = remember { SnackbarHostState() }

    // Loads everything once, unless it is already there or access was denied.
    LaunchedEffect(Unit) {
        // The state is checked only when the effect starts. If stats are already loaded, for
        // example when the composable re-enters with a retained view model, no reload happens, and
        // a forbidden result never triggers another request.
        if (state.stats == null && !state.forbidden) {
            viewModel.refreshAll()
        }
    }

    // Transient outcomes of user actions surface as snackbars and are consumed afterwards.
    state.message?.let { message ->
        val text = adminMessageText(message)
        // Keyed by the message value, so a different message cancels the pending one and restarts
        // the effect. `consumeMessage` runs only after `showSnackbar` returns, that is, after the
        // snackbar is dismissed or times out.
        LaunchedEffect(message) {
            snackbars.showSnackbar(text)
            viewModel.consumeMessage()
        }
    }

    // Access denied replaces the whole screen. The early return skips the tabs, the snackbar host
    // and the user dialog.
    if (state.forbidden) {
        Column(
            modifier = Modifier.padding(24.dp),
        ) {
            Text(
                stringResource(R.string.admin_forbidden_title),
                style = MaterialTheme.typography.headlineSmall,
            )
            Text(
                stringResource(R.string.admin_forbidden_message),
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }
        return
    }

    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopCenter) {
        Column(modifier = Modifier.fillMaxSize()) {
            // Tab order must match the index mapping in the `when` below, since tabs are
            // identified only by their position in this list.
            TabRow(selectedTabIndex = selectedTab) {
                val tabs = listOf(
                    R.string.admin_tab_overview,
                    R.string.admin_tab_users,
                    R.string.admin_tab_audit,
                )
                tabs.forEachIndexed { index, titleRes ->
                    Tab(
                        selected = selectedTab == index,
                        onClick = { selectedTab = index },
                        text = { Text(stringResource(titleRes)) },
                    )
                }
            }
            when (selectedTab) {
                // The overview gets only the stats and their loading flag. The other two tabs get
                // the full state and the view model, because they page data and send actions.
                0 -> AdminOverview(state.stats, state.statsLoading)
                1 -> AdminUsers(state, viewModel)
                else -> AdminAudit(state, viewModel)
            }
        }
        SnackbarHost(
            hostState = snackbars,
            modifier = Modifier.align(Alignment.BottomCenter),
        )
    }

    // Composed after the `Box`, so the dialog exists exactly while `selectedUser` is non-null.
    // Calling `closeUser` clears it and throws away the dialog's saved local flags.
    state.selectedUser?.let { user ->
        AdminUserDialog(
            user = user,
            actionInProgress = state.userActionInProgress,
            viewModel = viewModel,
        )
    }
}

/** Maps a transient admin outcome to its user-facing message. */
@Composable
private fun adminMessageText(message: AdminMessage): String = stringResource(
    when (message) {
        // `when` is used as an expression with no `else`, so the compiler requires a branch for
        // every message type. Adding a new `AdminMessage` needs a string mapping here.
        AdminMessage.Forbidden -> R.string.admin_forbidden_message
        AdminMessage.Network -> R.string.error_no_network
        AdminMessage.Failed -> R.string.admin_request_failed
        AdminMessage.ProtectedAction -> R.string.admin_protected_action
        AdminMessage.ActionDone -> R.string.admin_action_done
    },
)

@Composable
private fun AdminOverview(stats: AdminStatsDto?, statsLoading: Boolean) {
    when {
        // Placeholders appear only before the first stats arrive. A reload while stats already
        // exist keeps showing the old numbers.
        stats == null && statsLoading -> ListRowPlaceholders(Modifier, 6, false)
        // Reached when loading has finished without stats, for example after a failed request.
        stats == null -> Text(
            text = stringResource(R.string.admin_stats_unavailable),
            modifier = Modifier.padding(24.dp),
            style = MaterialTheme.typography.bodyMedium,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
        else -> {
            // Strict order of the sections and their rows.
            val sections = listOf(
                R.string.admin_section_people to listOf(
                    R.string.admin_stat_users to stats.users,
                    R.string.admin_stat_admins to stats.admins,
                    R.string.admin_stat_banned to stats.banned,
                    R.string.admin_stat_new_users_7d to stats.new_users_last_7d,
                ),
                R.string.admin_section_library to listOf(
                    R.string.admin_stat_decks to stats.decks,
                    R.string.admin_stat_cards to stats.cards,
                ),
                R.string.admin_section_activity to listOf(
                    R.string.admin_stat_reviews to stats.reviews,
                    R.string.admin_stat_due_cards to stats.due_cards,
                    R.string.admin_stat_reviews_24h to stats.reviews_last_24h,
                    R.string.admin_stat_reviews_7d to stats.reviews_last_7d,
                ),
            )
            // Lazy-list keys must be unique. Headers are keyed by their section resource id and
            // rows by their label resource id, and all of these ids are distinct. With the current
            // lists the column holds 3 headers and 4 + 2 + 4 rows, which is 13 items.
            LazyColumn(
                contentPadding = PaddingValues(bottom = 24.dp),
            ) {
                sections.forEach { (header, rows) ->
                    item(key = header) {
                        Text(
                            stringResource(header),
                            style = MaterialTheme.typography.titleSmall,
                            color = MaterialTheme.colorScheme.primary,
                            modifier = Modifier.padding(horizontal = 16.dp),
                        )
                    }
                    items(rows, key = { it.first }) { (label, value) ->
                        StatRow(label = stringResource(label), value = value)
                    }
                }
            }
        }
    }
}

/** One stat line: the label on the left, the number right-aligned. */
@Composable
private fun StatRow(label: String, value: Long) {
    // `heightIn(min = 48.dp)` keeps each row at least 48dp tall even when the text is short.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 48.dp)
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The weight makes the label take all the width left over, which pushes the number to the
        // right edge.
        Text(
            label,
            modifier = Modifier.weight(1f),
            style = MaterialTheme.typography.bodyMedium,
        )
        // The value is printed with `toString` and no digit grouping, so 12345 appears as "12345".
        Text(
            value.toString(),
            style = MaterialTheme.typography.titleMedium,
            textAlign = TextAlign.End,
        )
    }
}

@Composable
private fun AdminUsers(state: AdminUiState, viewModel: AdminViewModel) {
    Column(modifier = Modifier.fillMaxSize()) {
        // Every keystroke is forwarded to `setUserSearch`. Any debouncing or reloading on a search
        // change is left to the view model.
        OutlinedTextField(
            value = state.userSearch,
            onValueChange = viewModel::setUserSearch,
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
            label = { Text(stringResource(R.string.admin_search_users)) },
            singleLine = true,
        )
        // Shows the server-side total, which can be larger than the number of users loaded so far.
        Text(
            text = stringResource(R.string.admin_users_total, state.usersTotal),
            modifier = Modifier.padding(horizontal = 16.dp),
            style = MaterialTheme.typography.labelMedium,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
        LazyColumn(
            contentPadding = PaddingValues(bottom = 16.dp),
        ) {
            // Keyed by user id, so ids must be unique within the loaded pages. A duplicate id
            // across pages makes `LazyColumn` throw.
            items(state.users, key = { it.id }) { user ->
                Card(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp, vertical = 4.dp)
                        .clickable { viewModel.openUser(user) },
                ) {
                    Column(modifier = Modifier.padding(12.dp)) {
                        Text(user.email, style = MaterialTheme.typography.bodyMedium)
                        // A banned user gets the banned label appended after a " · " separator.
                        // For example, a banned admin reads as the admin label followed by " · "
                        // and the banned label.
                        Text(
                            text = roleLabel(user.role) + if (user.banned) " · ${stringResource(R.string.admin_user_banned)}" else "",
                            style = MaterialTheme.typography.labelMedium,
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                        )
                    }
                }
            }
            // The empty message is hidden while a load is running, so it does not flash before the
            // first page arrives.
            if (state.users.isEmpty() && !state.usersLoading) {
                item {
                    Text(
                        stringResource(R.string.admin_users_empty),
                        modifier = Modifier.padding(24.dp),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                }
            }
            // The footer exists while more pages remain or a load is running. During a load the
            // spinner replaces the effect, so no second request is started from here until loading
            // ends.
            if (state.usersHaveMore || state.usersLoading) {
                item {
                    Box(
                        modifier = Modifier.fillMaxWidth().padding(16.dp),
                        contentAlignment = Alignment.Center,
                    ) {
                        if (state.usersLoading) {
                            CircularProgressIndicator()
                        } else {
                            // Reaching the end of the list requests the next page.
                            LaunchedEffect(state.users.size) { viewModel.loadUsers(reset = false) }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Holds the detail dialog plus three confirmation sub-dialogs. Their open flags are saveable
 * locals of this composable, so they last only as long as a user is selected.
 */
@Composable
private fun AdminUserDialog(
    user: UserDto,
    actionInProgress: Boolean,
    viewModel: AdminViewModel,
) {
    // At most one of these flags is normally true, because each is set from a button in the main
    // dialog and cleared by its own sub-dialog.
    var showBanDialog by rememberSaveable { mutableStateOf(false) }
    var showRoleDialog by rememberSaveable { mutableStateOf(false) }
    var showDeleteDialog by rememberSaveable { mutableStateOf(false) }

    AlertDialog(
        onDismissRequest = viewModel::closeUser,
        confirmButton = {
            TextButton(onClick = viewModel::closeUser) {
                Text(stringResource(R.string.close))
            }
        },
        title = {
            Text(user.email, overflow = TextOverflow.Ellipsis, maxLines = 1)
        },
        text = {
            Column {
                DetailRow(stringResource(R.string.admin_field_role), roleLabel(user.role))
                DetailRow(
                    stringResource(R.string.admin_field_status),
                    stringResource(
                        if (user.banned) R.string.admin_user_banned
                        else R.string.admin_user_active,
                    ),
                )
                // Timestamps are shown as the raw strings from the DTO without formatting, and
                // each row is left out when its field is null.
                user.created_at?.let { DetailRow(stringResource(R.string.admin_field_created), it) }
                user.last_login_at?.let { DetailRow(stringResource(R.string.admin_field_last_login), it) }
                // The reason row needs both conditions. An unbanned user with a leftover reason
                // does not show it, and neither does a banned user with no reason.
                if (user.banned && user.banned_reason != null) {
                    DetailRow(stringResource(R.string.admin_field_ban_reason), user.banned_reason)
                }
                HorizontalDivider(Modifier.padding(vertical = 8.dp))
                // The three actions side by side.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                ) {
                    // Unbanning takes effect at once. Banning goes through the
                    // reason dialog first.
                    if (user.banned) {
                        // Every action button is disabled while `actionInProgress` is true, so a
                        // second action cannot start before the first one finishes.
                        OutlinedButton(
                            onClick = { viewModel.unbanUser(user) },
                            modifier = Modifier.weight(1f),
                            enabled = !actionInProgress,
                        ) { Text(stringResource(R.string.admin_unban_user)) }
                    } else {
                        Button(
                            onClick = { showBanDialog = true },
                            modifier = Modifier.weight(1f),
                            enabled = !actionInProgress,
                        ) { Text(stringResource(R.string.admin_ban_user)) }
                    }
                    // The role button is shown for every user, whether banned or not.
                    OutlinedButton(
                        onClick = { showRoleDialog = true },
                        modifier = Modifier.weight(1f),
                        enabled = !actionInProgress,
                    ) { Text(stringResource(R.string.admin_change_role)) }
                    // Irreversible action – in the error colour, after a confirmation dialog.
                    OutlinedButton(
                        onClick = { showDeleteDialog = true },
                        modifier = Modifier.weight(1f),
                        enabled = !actionInProgress,
                        colors = ButtonDefaults.outlinedButtonColors(contentColor = MaterialTheme.colorScheme.error),
                    ) { Text(stringResource(R.string.admin_delete_user)) }
                }
            }
        },
    )

    // The flag is cleared before `banUser` is called, so the sub-dialog closes in the same frame
    // that the request starts.
    if (showBanDialog) {
        // Declared inside the if block, so the reason is dropped when the ban dialog closes and
        // starts empty on the next ban. Confirming needs a non-blank reason, which is sent trimmed.
        var reason by rememberSaveable { mutableStateOf("") }
        // The confirm button stays disabled for an empty or whitespace-only reason. For example, "
        // " is blank, while " spam " is allowed and is sent as "spam".
        AlertDialog(
            onDismissRequest = { showBanDialog = false },
            confirmButton = {
                Button(onClick = {
                    showBanDialog = false
                    viewModel.banUser(user, reason.trim())
                }, enabled = reason.isNotBlank()) { Text(stringResource(R.string.admin_ban_confirm)) }
            },
            dismissButton = {
                TextButton(onClick = { showBanDialog = false }) {
                    Text(stringResource(R.string.cancel))
                }
            },
            title = { Text(stringResource(R.string.admin_ban_user)) },
            text = {
                OutlinedTextField(
                    value = reason,
                    onValueChange = { reason = it },
                    label = { Text(stringResource(R.string.admin_ban_reason)) },
                    modifier = Modifier.fillMaxWidth(),
                    shape = RectangleShape,
                )
            },
        )
    }

    // `role` starts from the user's current role. Save sends whatever is selected, even when it
    // equals the current role.
    if (showRoleDialog) {
        // Radio buttons for user / admin, confirmed by a button.
        var role by rememberSaveable { mutableStateOf(user.role) }
        // If the current role is neither "user" nor "admin", no radio button starts out selected.
        // Pressing Save without picking one sends the original value back unchanged.
        AlertDialog(
            onDismissRequest = { showRoleDialog = false },
            confirmButton = {
                Button(onClick = {
                    showRoleDialog = false
                    viewModel.setRole(user, role)
                }) { Text(stringResource(R.string.save)) }
            },
            dismissButton = {
                TextButton(onClick = { showRoleDialog = false }) {
                    Text(stringResource(R.string.cancel))
                }
            },
            title = { Text(stringResource(R.string.admin_change_role)) },
            text = {
                Column {
                    // Only these two role strings can be chosen here. The same strings drive the
                    // labels through `roleLabel`.
                    listOf("user", "admin").forEach { candidate ->
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable { role = candidate }
                                .padding(vertical = 4.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // The radio button and the row's `clickable` set the same value, so
                            // tapping either one selects the role.
                            RadioButton(
                                selected = role == candidate,
                                onClick = { role = candidate },
                            )
                            Text(roleLabel(candidate), style = MaterialTheme.typography.bodyMedium)
                        }
                    }
                }
            },
        )
    }

    // The user is deleted only after this second confirmation. The delete button in the main
    // dialog only opens this dialog.
    if (showDeleteDialog) {
        // The message is formatted with the user's email, so the confirmation names the account
        // that will be removed.
        AlertDialog(
            onDismissRequest = { showDeleteDialog = false },
            confirmButton = {
                Button(
                    onClick = {
                        viewModel.deleteUser(user)
                        showDeleteDialog = false
                    },
                ) { Text(stringResource(R.string.delete)) }
            },
            dismissButton = {
                TextButton(onClick = { showDeleteDialog = false }) {
                    Text(stringResource(R.string.cancel))
                }
            },
            title = { Text(stringResource(R.string.admin_delete_user)) },
            text = {
                Text(
                    stringResource(R.string.admin_delete_user_message, user.email),
                )
            },
        )
    }
}

/** A label/value pair for the user dialog. */
@Composable
private fun DetailRow(label: String, value: String) {
    // The label and value split the row width 45 to 55. In a 300dp row that gives the label 135dp
    // and the value 165dp, and long values wrap inside their share.
    Row(
        modifier = Modifier.padding(vertical = 2.dp),
    ) {
        Text(
            label,
            modifier = Modifier.weight(0.45f),
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
        Text(
            value,
            modifier = Modifier.weight(0.55f),
            style = MaterialTheme.typography.bodySmall,
        )
    }
}

/**
 * Uses the same empty-state and footer paging scheme as the users tab, driven by `audit`,
 * `auditLoading` and `auditHasMore`.
 */
@Composable
private fun AdminAudit(state: AdminUiState, viewModel: AdminViewModel) {
    LazyColumn(
        contentPadding = PaddingValues(bottom = 16.dp),
    ) {
        // Audit entries are keyed by id, which must be unique across all loaded pages.
        items(state.audit, key = { it.id }) { entry ->
            Card(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp)) {
                Column(modifier = Modifier.padding(12.dp)) {
                    // Known action codes get localised labels, and any other code is shown as its
                    // raw text.
                    Text(
                        auditActionLabel(entry.action),
                        style = MaterialTheme.typography.bodyMedium,
                        fontWeight = FontWeight.Medium,
                    )
                    // The target and actor ids are inserted into format strings as plain values,
                    // without looking up names or emails.
                    Text(
                        stringResource(R.string.admin_audit_target, entry.target_user_id),
                        style = MaterialTheme.typography.bodyMedium,
                    )
                    // The line reads "By: actor · created_at".
                    Text(
                        stringResource(R.string.admin_audit_actor, entry.actor_user_id) + " · " + entry.created_at,
                        style = MaterialTheme.typography.labelMedium,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                }
            }
        }
        // As with users, the empty text waits until no load is running.
        if (state.audit.isEmpty() && !state.auditLoading) {
            item {
                Text(
                    stringResource(R.string.admin_audit_empty),
                    modifier = Modifier.padding(24.dp),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
        }
        // The next page is requested only once this footer item is composed, which happens when
        // the list is scrolled to its end.
        if (state.auditHasMore || state.auditLoading) {
            item {
                Box(
                    modifier = Modifier.fillMaxWidth().padding(16.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    if (state.auditLoading) {
                        CircularProgressIndicator()
                    } else {
                        // Reaching the end of the log requests the next page.
                        LaunchedEffect(state.audit.size) { viewModel.loadAudit(reset = false) }
                    }
                }
            }
        }
    }
}

/**
 * Maps an audit action code to a label, falling back to the code itself.
 */
@Composable
private fun auditActionLabel(action: String): String {
    // The `else` branch returns from the whole function before `stringResource` is called. An
    // unknown code such as "export" is therefore shown exactly as "export".
    return stringResource(
        when (action) {
            "ban" -> R.string.admin_audit_action_ban
            "unban" -> R.string.admin_audit_action_unban
            "set_role" -> R.string.admin_audit_action_set_role
            "delete" -> R.string.admin_audit_action_delete
            else -> return action
        },
    )
}

/*
 * Holds one AdminUiState in a StateFlow and replaces it by copy after each request, which runs on
 * Dispatchers.IO. Stats, a paged user list with debounced search, a cursor-paged audit log and
 * per-user actions each raise their own loading or in-progress flag before the request and clear
 * it on success or through fail. Every failure passes through fail, which turns the exception into
 * an AdminMessage. Successful user actions and deletions reload the audit log from its start, and
 * consumeMessage clears the message once shown.
 */
package com.ixsalor.flashcards.ui.admin

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.ixsalor.flashcards.FlashcardsApplication
import com.ixsalor.flashcards.api.AdminBanRequestDto
import com.ixsalor.flashcards.api.AdminRoleRequestDto
import com.ixsalor.flashcards.api.UserDto
import retrofit2.HttpException
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Админ-панель: статистика, пользователи и журнал аудита.
 * 403 от бэка выставляет признак «нет прав» (forbidden).
 */
class AdminViewModel(application: Application) : AndroidViewModel(application) {
    private val container = (application as FlashcardsApplication).container

    /**
     * Every write copies the current value, so fields a step does not name keep whatever other
     * coroutines last wrote.
     */
    private val _state = MutableStateFlow(AdminUiState())
    val state: StateFlow<AdminUiState> = _state.asStateFlow()

    private var searchJob: Job? = null
    /**
     * Set when a reset load arrives while a users page is in flight; only the running load reads
     * and clears it, at its end.
     */
    private var usersResetPending = false

    /**
     * Each load launches its own coroutine, so the three requests run concurrently and finish in
     * any order.
     */
    fun refreshAll() { loadStats(); loadUsers(reset = true); loadAudit(reset = true) }

    fun loadStats() {
        viewModelScope.launch {
            _state.value = _state.value.copy(statsLoading = true)
            runCatching { withContext(Dispatchers.IO) { container.api.getAdminStats() } }
                .onSuccess { _state.value = _state.value.copy(stats = it, statsLoading = false) }
                .onFailure { fail(it) { s -> s.copy(statsLoading = false) } }
        }
    }

    fun loadUsers(reset: Boolean) {
        viewModelScope.launch {
            val cur = _state.value
            // A second call while a page is still loading is dropped, so overlapping requests
            // cannot append the same page twice; a reset (a new search) is queued for its end.
            if (cur.usersLoading) { usersResetPending = usersResetPending || reset; return@launch }
            _state.value = cur.copy(usersLoading = true)
            // A reset starts at 0; otherwise the offset is the number of rows already held, e.g.
            // 100 after two pages of 50.
            val offset = if (reset) 0L else cur.users.size.toLong()
            // A blank or whitespace-only search is sent as null rather than as an empty filter.
            val query = cur.userSearch.trim().ifEmpty { null }
            runCatching { withContext(Dispatchers.IO) { container.api.listAdminUsers(USERS_PAGE, offset, query) } }
                .onSuccess {
                    // Reads the state again instead of cur, because other fields may have changed
                    // while the request ran.
                    _state.value = _state.value.copy(
                        users = if (reset) it.users else _state.value.users + it.users,
                        usersTotal = it.total, usersLoading = false,
                    )
                }
                .onFailure { fail(it) { s -> s.copy(usersLoading = false) } }
            // Runs after success and after failure; usersLoading is already false here, so the
            // queued reset load is not dropped.
            if (usersResetPending) { usersResetPending = false; loadUsers(reset = true) }
        }
    }

    /** Поиск: дебаунс 300 мс, сброс пагинации. */
    fun setUserSearch(query: String) {
        _state.value = _state.value.copy(userSearch = query)
        // Each new query cancels the pending wait, so only a query left unchanged for 300 ms
        // reaches loadUsers.
        searchJob?.cancel()
        searchJob = viewModelScope.launch {
            delay(300)
            loadUsers(reset = true)
        }
    }

    fun loadAudit(reset: Boolean) {
        viewModelScope.launch {
            val cur = _state.value
            // Unlike the users list, a reset asked for during a running audit load is dropped, not
            // queued.
            if (cur.auditLoading) return@launch
            _state.value = cur.copy(auditLoading = true)
            // A null cursor asks for the newest page; otherwise the cursor saved from the previous
            // page continues the list.
            val cursor = if (reset) null else cur.auditCursor
            runCatching { withContext(Dispatchers.IO) { container.api.listAdminAudit(AUDIT_PAGE, cursor) } }
                .onSuccess {
                    val s = _state.value
                    // An empty next_cursor is stored as null, and has_more alone tells whether
                    // another page exists.
                    _state.value = s.copy(
                        audit = if (reset) it.events else s.audit + it.events,
                        auditCursor = it.next_cursor.ifEmpty { null },
                        auditHasMore = it.has_more, auditLoading = false,
                    )
                }
                .onFailure { fail(it) { s -> s.copy(auditLoading = false) } }
        }
    }

    /** Открыть карточку: сразу из списка, затем догрузить пользователя с сервера. */
    fun openUser(user: UserDto) {
        _state.value = _state.value.copy(selectedUser = user)
        viewModelScope.launch {
            runCatching { withContext(Dispatchers.IO) { container.api.getAdminUser(user.id) } }
                .onSuccess {
                    val s = _state.value
                    // The reply is applied only if the same user is still open, so a late reply
                    // cannot reopen a closed card or replace another user.
                    if (s.selectedUser?.id == it.id) _state.value = s.copy(selectedUser = it)
                }
                .onFailure { fail(it) { s -> s } }
        }
    }

    fun closeUser() { _state.value = _state.value.copy(selectedUser = null) }

    /**
     * The action's return value is ignored; only success or failure decides the next step.
     */
    private fun userAction(userId: String, call: suspend () -> Any?) {
        viewModelScope.launch {
            // One flag serves every action, so the UI cannot tell which action is running.
            _state.value = _state.value.copy(userActionInProgress = true)
            val result = runCatching { withContext(Dispatchers.IO) { call() } }
            result.onSuccess {
                // После действия перечитать пользователя; при ошибке остаются прежние данные.
                val fresh = runCatching { withContext(Dispatchers.IO) { container.api.getAdminUser(userId) } }
                    .getOrNull()
                val s = _state.value
                // If the re-read fails, the selection and list keep their old rows, but the
                // message still reports ActionDone.
                _state.value = s.copy(
                    selectedUser = fresh ?: s.selectedUser,
                    users = s.users.map { if (fresh != null && it.id == fresh.id) fresh else it },
                    userActionInProgress = false, message = AdminMessage.ActionDone,
                )
                loadAudit(reset = true) // обновить журнал аудита
            }.onFailure { fail(it) { s -> s.copy(userActionInProgress = false) } }
        }
    }

    fun banUser(user: UserDto, reason: String) = userAction(user.id) {
        container.api.banAdminUser(user.id, AdminBanRequestDto(reason))
    }

    fun unbanUser(user: UserDto) = userAction(user.id) { container.api.unbanAdminUser(user.id) }

    fun setRole(user: UserDto, role: String) = userAction(user.id) {
        container.api.setAdminUserRole(user.id, AdminRoleRequestDto(role))
    }

    /** Удаляет пользователя и сразу убирает его строку из списка. */
    fun deleteUser(user: UserDto) {
        viewModelScope.launch {
            _state.value = _state.value.copy(userActionInProgress = true)
            runCatching { withContext(Dispatchers.IO) { container.api.deleteAdminUser(user.id) } }
                .onSuccess {
                    val s = _state.value
                    // The row is removed locally and the total goes down by one, floored at 0,
                    // e.g. a total of 0 stays 0; the next page offset shrinks with the list.
                    _state.value = s.copy(
                        users = s.users.filterNot { it.id == user.id },
                        usersTotal = (s.usersTotal - 1).coerceAtLeast(0),
                        selectedUser = null, userActionInProgress = false,
                        message = AdminMessage.ActionDone,
                    )
                    loadAudit(reset = true)
                }
                .onFailure { fail(it) { s -> s.copy(userActionInProgress = false) } }
        }
    }

    fun consumeMessage() { _state.value = _state.value.copy(message = null) }

    /**
     * The caller's patch is applied to the current state first, and the message is set on top of
     * it.
     */
    private fun fail(error: Throwable, patch: (AdminUiState) -> AdminUiState) {
        val msg = when {
            // An HTTP 403 maps to Forbidden and 409 to ProtectedAction; any other HTTP error maps
            // to Failed.
            error is HttpException && error.code() == 403 -> AdminMessage.Forbidden
            error is HttpException && error.code() == 409 -> AdminMessage.ProtectedAction
            error is HttpException -> AdminMessage.Failed
            // Other throwables, including exceptions that are neither HTTP nor IO errors, fall
            // through to Failed.
            error is IOException -> AdminMessage.Network
            else -> AdminMessage.Failed
        }
        val s = patch(_state.value)
        // Once set, forbidden stays true; later errors or successes in this class never clear it.
        _state.value = s.copy(message = msg, forbidden = _state.value.forbidden || msg == AdminMessage.Forbidden)
    }

    private companion object {
        /**
         * Sent as the page limit; the next users offset comes from the rows received, not from
         * this constant.
         */
        const val USERS_PAGE = 50
        const val AUDIT_PAGE = 50
    }
}

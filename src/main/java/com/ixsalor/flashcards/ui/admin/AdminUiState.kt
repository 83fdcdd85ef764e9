/*
 * Holds the admin screen's state as one immutable snapshot: stats, a searchable paged user list, a
 * cursor-paged audit log, loading flags, a forbidden flag and an optional message.
 */
package com.ixsalor.flashcards.ui.admin

import com.ixsalor.flashcards.api.AdminAuditDto
import com.ixsalor.flashcards.api.AdminStatsDto
import com.ixsalor.flashcards.api.UserDto

data class AdminUiState(
    val stats: AdminStatsDto? = null,
    val statsLoading: Boolean = false,
    val users: List<UserDto> = emptyList(),
    val usersTotal: Long = 0L,
    val usersLoading: Boolean = false,
    val userSearch: String = "",
    val selectedUser: UserDto? = null,
    val userActionInProgress: Boolean = false,
    val audit: List<AdminAuditDto> = emptyList(),
    val auditCursor: String? = null,
    val auditHasMore: Boolean = false,
    val auditLoading: Boolean = false,
    val forbidden: Boolean = false,
    val message: AdminMessage? = null,
) {
    /**
     * True while fewer users are loaded than the total, e.g. 20 of 45.
     */
    val usersHaveMore: Boolean get() = users.size < usersTotal
}

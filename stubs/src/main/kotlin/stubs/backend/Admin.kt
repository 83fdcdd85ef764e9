// A stand-in for the app's backend server, for tests and the start command:
// the admin area (stats, user list, role/ban/delete with an audit log). Non-admins get 403;
// an admin acting on their own account gets 409, which the app shows as a protected action.
package stubs.backend

import com.ixsalor.flashcards.api.AdminAuditDto
import com.ixsalor.flashcards.api.AdminAuditListResponseDto
import com.ixsalor.flashcards.api.AdminBanRequestDto
import com.ixsalor.flashcards.api.AdminRoleRequestDto
import com.ixsalor.flashcards.api.AdminStatsDto
import com.ixsalor.flashcards.api.AdminUserListResponseDto
import java.time.Duration
import java.time.Instant

internal class AdminRoutes(private val store: Store) {
    fun register(r: Router) {
        r.add("GET", "admin/stats") { c -> admin(c); ok(stats()) }
        r.add("GET", "admin/users") { c -> admin(c); users(c) }
        r.add("GET", "admin/users/{id}") { c -> admin(c); ok(target(c).toDto()) }
        r.add("POST", "admin/users/{id}/role") { c ->
            admin(c)
            val role = c.body<AdminRoleRequestDto>().role
            if (role != "user" && role != "admin") throw HttpError(400, "role must be user or admin")
            act(c, "set_role") { it.role = role }
        }
        r.add("POST", "admin/users/{id}/ban") { c ->
            admin(c)
            val reason = c.body<AdminBanRequestDto>().reason.trim()
            act(c, "ban") {
                it.banned = true
                it.bannedReason = reason.ifEmpty { null }
                store.endSessions(it.id)
            }
        }
        r.add("POST", "admin/users/{id}/unban") { c ->
            admin(c)
            act(c, "unban") {
                it.banned = false
                it.bannedReason = null
            }
        }
        r.add("DELETE", "admin/users/{id}") { c ->
            admin(c)
            act(c, "delete") { store.deleteUser(it) }
        }
        r.add("GET", "admin/audit") { c -> admin(c); audit(c) }
    }

    private fun admin(c: Call): User = c.user.takeIf { it.role == "admin" } ?: throw HttpError(403, "admin only")

    private fun target(c: Call): User = store.users[c.param("id")] ?: throw HttpError(404, "user not found")

    /** Applies [change] to the target user and records it with before/after states. */
    private fun act(c: Call, action: String, change: (User) -> Unit): Reply {
        val actor = c.user
        val target = target(c)
        if (target.id == actor.id) throw HttpError(409, "protected: admins cannot $action their own account")
        val before = target.auditState()
        val now = store.now()
        change(target)
        target.updatedAt = now
        store.audit += AdminAuditDto(newId(), actor.id, target.id, action, iso(now), before, target.auditState(action == "delete"))
        return okTrue()
    }

    private fun stats(): AdminStatsDto {
        val now = store.now()
        val users = store.users.values
        val cards = users.flatMap { it.cards.values }
        val reviews = users.flatMap { it.reviewTimes }
        fun since(days: Long): Instant = now.minus(Duration.ofDays(days))
        return AdminStatsDto(
            users = users.size.toLong(),
            admins = users.count { it.role == "admin" }.toLong(),
            banned = users.count { it.banned }.toLong(),
            decks = users.sumOf { it.decks.size }.toLong(),
            cards = cards.size.toLong(),
            reviews = reviews.size.toLong(),
            due_cards = cards.count { !Instant.parse(it.due).isAfter(now) }.toLong(),
            reviews_last_24h = reviews.count { it.isAfter(since(1)) }.toLong(),
            reviews_last_7d = reviews.count { it.isAfter(since(7)) }.toLong(),
            new_users_last_7d = users.count { it.createdAt.isAfter(since(7)) }.toLong(),
        )
    }

    private fun users(c: Call): Reply {
        val search = c.query["search"]?.trim()?.lowercase().orEmpty()
        val matching = store.users.values
            .filter { search in it.email.lowercase() }
            .sortedWith(compareBy<User>({ it.createdAt }, { it.email }))
        val skip = (c.query["skip"]?.toLongOrNull() ?: 0L).coerceIn(0L, matching.size.toLong()).toInt()
        val limit = c.intQuery("limit", DEFAULT_PAGE).coerceIn(1, MAX_PAGE)
        return ok(AdminUserListResponseDto(matching.drop(skip).take(limit).map { it.toDto() }, matching.size.toLong()))
    }

    /** Newest first; the cursor is how many older events are still unread, so new events don't shift pages. */
    private fun audit(c: Call): Reply {
        val limit = c.intQuery("limit", DEFAULT_PAGE).coerceIn(1, MAX_PAGE)
        val end = c.query["cursor"]?.takeIf { it.isNotBlank() }
            ?.let { it.toIntOrNull()?.takeIf { n -> n >= 0 } ?: throw HttpError(400, "bad cursor") }
            ?.coerceAtMost(store.audit.size) ?: store.audit.size
        val start = maxOf(0, end - limit)
        val page = store.audit.subList(start, end).reversed()
        return ok(AdminAuditListResponseDto(page, if (start > 0) start.toString() else "", start > 0))
    }

    private companion object {
        const val DEFAULT_PAGE = 50
        const val MAX_PAGE = 500
    }
}

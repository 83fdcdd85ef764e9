// A stand-in for the app's backend server, for tests and the start command:
// accounts, sign-in by e-mailed code, sessions with rotating tokens, and the "me" profile.
package stubs.backend

import com.ixsalor.flashcards.api.AdminAuditUserStateDto
import com.ixsalor.flashcards.api.AuthTokensDto
import com.ixsalor.flashcards.api.CardDto
import com.ixsalor.flashcards.api.DeckDto
import com.ixsalor.flashcards.api.RefreshTokenRequestDto
import com.ixsalor.flashcards.api.RequestCodeRequestDto
import com.ixsalor.flashcards.api.ReviewResultDto
import com.ixsalor.flashcards.api.SyncChangeDto
import com.ixsalor.flashcards.api.SyncPushOperationResultDto
import com.ixsalor.flashcards.api.SyncTombstoneDto
import com.ixsalor.flashcards.api.UpdateMeRequestDto
import com.ixsalor.flashcards.api.UserDto
import com.ixsalor.flashcards.api.VerifyCodeRequestDto
import java.security.SecureRandom
import java.time.Duration
import java.time.Instant
import java.util.Base64

/** One account with its profile and everything it has synced. */
internal class User(val id: String, val email: String, var role: String, val createdAt: Instant) {
    var banned = false
    var bannedReason: String? = null
    var srAlgorithm = "sm2"
    var fsrsW: List<Double>? = null
    var lang: String? = null
    var theme: String? = null
    var seedColor: String? = null
    var dynamicColor: Boolean? = null
    var contrast: String? = null
    var updatedAt: Instant = createdAt
    var lastLoginAt: Instant? = null

    val decks = LinkedHashMap<String, DeckDto>()
    val cards = LinkedHashMap<String, CardDto>()
    /** Keyed "type:id". */
    val tombstones = HashMap<String, SyncTombstoneDto>()
    /** The change log; a change's sequence is its position + 1. */
    val changes = ArrayList<SyncChangeDto>()
    /** Accepted push results by operation_id, answered again as "duplicate". */
    val pushResults = HashMap<String, SyncPushOperationResultDto>()
    /** Review results by operation_id. */
    val reviews = LinkedHashMap<String, ReviewResultDto>()
    val reviewTimes = ArrayList<Instant>()

    fun toDto() = UserDto(
        id = id, email = email, role = role, banned = banned, sr_algorithm = srAlgorithm,
        banned_reason = bannedReason, fsrs_w = fsrsW, lang = lang, theme = theme, seed_color = seedColor,
        dynamic_color = dynamicColor, contrast = contrast, created_at = iso(createdAt),
        updated_at = iso(updatedAt), last_login_at = lastLoginAt?.let(::iso),
    )

    fun auditState(deleted: Boolean = false) = AdminAuditUserStateDto(role, banned, deleted, bannedReason)

    fun liveCard(cardId: String): CardDto = cards[cardId] ?: throw HttpError(404, "card not found")
}

internal class Session(val userId: String, var access: String, var refresh: String, var accessExpiresAt: Instant)

internal class SignInCode(val code: String, val expiresAt: Instant) {
    var used = false
    var failures = 0
}

internal class AccountRoutes(private val store: Store) {
    private val random = SecureRandom()

    fun register(r: Router) {
        r.add("POST", "auth/request-code", authed = false) { requestCode(it) }
        r.add("POST", "auth/verify-code", authed = false) { verifyCode(it) }
        r.add("POST", "auth/refresh", authed = false) { refresh(it) }
        r.add("POST", "auth/logout", authed = false) { c ->
            val token = c.body<RefreshTokenRequestDto>().refresh_token
            store.sessions.removeAll { it.refresh == token }
            okTrue()
        }
        r.add("POST", "auth/logout-all") { c ->
            store.endSessions(c.user.id)
            okTrue()
        }
        r.add("GET", "me") { c -> ok(c.user.toDto()) }
        r.add("PATCH", "me") { c -> updateMe(c) }
        r.add("DELETE", "me") { c ->
            store.deleteUser(c.user)
            okTrue()
        }
    }

    private fun requestCode(c: Call): Reply {
        val email = normalizeEmail(c.body<RequestCodeRequestDto>().email)
        if (!EMAIL.matches(email)) throw HttpError(400, "invalid email")
        val code = "%06d".format(random.nextInt(1_000_000))
        store.codes[email] = SignInCode(code, store.now().plus(CODE_TTL))
        // The code is only printed to standard output, not e-mailed as the header describes;
        // signing in means reading it from that output.
        println("[backend stand-in] sign-in code for $email: $code")
        return okTrue()
    }

    private fun verifyCode(c: Call): Reply {
        val request = c.body<VerifyCodeRequestDto>()
        val email = normalizeEmail(request.email)
        val now = store.now()
        val pending = store.codes[email]
        if (pending == null || pending.used || !pending.expiresAt.isAfter(now) || pending.failures >= MAX_FAILURES) {
            throw HttpError(401, "invalid or expired code")
        }
        if (pending.code != request.code.trim()) {
            pending.failures++
            throw HttpError(401, "invalid or expired code")
        }
        val existing = store.userByEmail(email)
        if (existing?.banned == true) throw HttpError(403, "account banned")
        pending.used = true
        val user = existing ?: User(newId(), email, if (email in store.admins) "admin" else "user", now)
            .also { store.users[it.id] = it }
        user.lastLoginAt = now
        val session = Session(user.id, "", "", now)
        store.sessions += session
        return ok(issue(session, user))
    }

    private fun refresh(c: Call): Reply {
        val token = c.body<RefreshTokenRequestDto>().refresh_token
        val session = store.sessions.firstOrNull { it.refresh == token } ?: throw HttpError(401, "unknown or revoked refresh token")
        val user = store.users[session.userId] ?: throw HttpError(401, "account gone")
        if (user.banned) throw HttpError(403, "account banned")
        return ok(issue(session, user))
    }

    /** Gives [session] a fresh access and refresh token; the old ones stop working. */
    private fun issue(session: Session, user: User): AuthTokensDto {
        session.access = token()
        session.refresh = token()
        session.accessExpiresAt = store.now().plusSeconds(store.accessTtlSeconds)
        return AuthTokensDto(session.access, session.access, session.refresh, store.accessTtlSeconds, user.toDto())
    }

    private fun token(): String = ByteArray(TOKEN_BYTES).also(random::nextBytes)
        .let { Base64.getUrlEncoder().withoutPadding().encodeToString(it) }

    private fun updateMe(c: Call): Reply {
        val user = c.user
        val request = c.body<UpdateMeRequestDto>()
        request.sr_algorithm?.let {
            if (it != "sm2" && it != "fsrs") throw HttpError(400, "sr_algorithm must be sm2 or fsrs")
            user.srAlgorithm = it
        }
        request.lang?.let { user.lang = it }
        request.theme?.let { user.theme = it }
        request.seed_color?.let { user.seedColor = it }
        request.dynamic_color?.let { user.dynamicColor = it }
        request.contrast?.let { user.contrast = it }
        user.updatedAt = store.now()
        return ok(user.toDto())
    }

    private companion object {
        val EMAIL = Regex("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$")
        val CODE_TTL: Duration = Duration.ofMinutes(10)
        const val MAX_FAILURES = 5
        const val TOKEN_BYTES = 32
    }
}

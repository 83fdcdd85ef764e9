// A stand-in for the app's backend server, for tests and the start command:
// the server itself (lifecycle, dispatch, auth check) and the in-memory state all parts share.
package stubs.backend

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URI
import java.time.Instant
import java.time.temporal.ChronoUnit
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * A small working replacement for the app's HTTP backend, on 127.0.0.1, serving `/v1/`.
 * Everything lives in memory; every request runs under one lock.
 *
 * @param port 0 picks a free port.
 * @param admins e-mails that get role "admin" when their account is first created; by default the
 *   comma-separated system property `standin.admins`.
 */
class BackendStandIn(
    private val port: Int = 0,
    admins: Set<String> = adminsFromProperty(),
) {
    private val store = Store(admins.map { it.trim().lowercase() }.filter { it.isNotEmpty() }.toSet())
    private val router = Router().also {
        AccountRoutes(store).register(it)
        SyncRoutes(store).register(it)
        MediaRoutes(store).register(it)
        AdminRoutes(store).register(it)
    }
    private var server: HttpServer? = null
    private var executor: ExecutorService? = null

    /** "http://127.0.0.1:PORT/v1/", once started. */
    val baseUrl: String get() = store.baseUrl.ifEmpty { error("backend stand-in not started") }

    /** When true, every authed call answers 503. */
    var unavailable: Boolean
        get() = store.unavailable
        set(value) { store.unavailable = value }

    /** Lifetime of newly issued access tokens, in seconds (the `expires_in` answered). */
    var accessTtlSeconds: Long
        get() = synchronized(store) { store.accessTtlSeconds }
        set(value) = synchronized(store) { store.accessTtlSeconds = value }

    /** How many TTS jobs one user may create; past it `POST cards/{id}/tts` answers 429. */
    var ttsJobQuota: Int
        get() = synchronized(store) { store.ttsJobQuota }
        set(value) = synchronized(store) { store.ttsJobQuota = value }

    fun start(): BackendStandIn = apply {
        check(server == null) { "backend stand-in already started" }
        val pool = Executors.newCachedThreadPool { task -> Thread(task, "backend-stand-in").apply { isDaemon = true } }
        val http = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        http.createContext("/") { exchange -> handle(exchange) }
        http.executor = pool
        http.start()
        store.baseUrl = "http://127.0.0.1:${http.address.port}/v1/"
        server = http
        executor = pool
        println("[backend stand-in] listening on ${store.baseUrl}")
    }

    fun stop() {
        server?.stop(0)
        executor?.shutdownNow()
        server = null
        executor = null
    }

    /** The last sign-in code issued for [email], as "delivered" by `auth/request-code`. */
    fun lastCode(email: String): String? = synchronized(store) { store.codes[normalizeEmail(email)]?.code }

    /** Makes every access token issued so far expired, so the next authed call answers 401. */
    fun expireAccessTokens() = synchronized(store) {
        val past = store.now().minusSeconds(1)
        store.sessions.forEach { it.accessExpiresAt = past }
    }

    /** Live sessions (refresh tokens) of the account with [email]. */
    fun sessionCount(email: String): Int = synchronized(store) {
        val user = store.userByEmail(normalizeEmail(email)) ?: return 0
        store.sessions.count { it.userId == user.id }
    }

    private fun handle(exchange: HttpExchange) {
        val reply = try {
            val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            val authorization = exchange.requestHeaders.getFirst("Authorization")
            synchronized(store) { dispatch(exchange.requestMethod.uppercase(), exchange.requestURI, authorization, body) }
        } catch (e: HttpError) {
            errorReply(e.status, e.message.orEmpty())
        } catch (e: Exception) {
            e.printStackTrace()
            errorReply(500, "internal error: ${e.message}")
        }
        exchange.responseHeaders.set("Cache-Control", "no-store")
        exchange.responseHeaders.set("Content-Type", reply.contentType)
        if (reply.status == 401) exchange.responseHeaders.set("WWW-Authenticate", "Bearer")
        exchange.sendResponseHeaders(reply.status, if (reply.body.isEmpty()) -1 else reply.body.size.toLong())
        if (reply.body.isNotEmpty()) exchange.responseBody.use { it.write(reply.body) }
        exchange.close()
    }

    private fun dispatch(method: String, uri: URI, authorization: String?, body: String): Reply {
        val path = uri.path.orEmpty()
        if (!path.startsWith(PREFIX)) throw HttpError(404, "no such endpoint: $path")
        val (route, params) = router.find(method, path.removePrefix(PREFIX).trimEnd('/').split('/'))
        val call = Call(params, parseQuery(uri.rawQuery), body)
        if (route.authed) {
            if (store.unavailable) throw HttpError(503, "service unavailable")
            val token = authorization?.removePrefix("Bearer ")?.trim()
            val session = store.sessions.firstOrNull { it.access == token }
                ?: throw HttpError(401, "missing or unknown access token")
            if (!session.accessExpiresAt.isAfter(store.now())) throw HttpError(401, "access token expired")
            call.user = store.users[session.userId] ?: throw HttpError(401, "account gone")
        }
        return route.handler(call)
    }

    private companion object {
        const val PREFIX = "/v1/"

        fun adminsFromProperty(): Set<String> =
            System.getProperty("standin.admins").orEmpty().split(',').map { it.trim() }.filter { it.isNotEmpty() }.toSet()
    }
}

/** All the stand-in's data. Guarded by its own monitor. */
internal class Store(val admins: Set<String>) {
    @Volatile var unavailable = false
    var accessTtlSeconds = 3600L
    var ttsJobQuota = 50
    var clock: () -> Instant = Instant::now
    @Volatile var baseUrl = ""

    val users = LinkedHashMap<String, User>()
    val sessions = ArrayList<Session>()
    val codes = HashMap<String, SignInCode>()
    val ttsJobs = LinkedHashMap<String, TtsJob>()
    val media = LinkedHashMap<String, StoredMedia>()
    val audit = ArrayList<com.ixsalor.flashcards.api.AdminAuditDto>()

    fun now(): Instant = clock().truncatedTo(ChronoUnit.MILLIS)

    fun userByEmail(email: String): User? = users.values.firstOrNull { it.email == email }

    fun endSessions(userId: String) {
        sessions.removeAll { it.userId == userId }
    }

    /** Removes the account with its decks, cards, reviews, jobs, media and sessions. */
    fun deleteUser(user: User) {
        users.remove(user.id)
        endSessions(user.id)
        ttsJobs.values.removeAll { it.dto.user_id == user.id }
        media.values.removeAll { it.dto.user_id == user.id }
    }
}

internal fun normalizeEmail(email: String): String = email.trim().lowercase()

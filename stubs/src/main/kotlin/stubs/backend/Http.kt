// A stand-in for the app's backend server, for tests and the start command:
// the HTTP plumbing it shares (routes, calls, replies, JSON, errors, time stamps).
package stubs.backend

import com.ixsalor.flashcards.api.ApiErrorDto
import com.ixsalor.flashcards.api.MutationResponseDto
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.io.IOException
import java.net.URLDecoder
import java.security.MessageDigest
import java.time.Instant
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.UUID

/** Thrown by a handler to answer [status] with an ApiErrorDto body. */
internal class HttpError(val status: Int, message: String) : RuntimeException(message)

internal class Reply(val status: Int, val body: ByteArray, val contentType: String = JSON_TYPE)

internal const val JSON_TYPE = "application/json; charset=utf-8"

internal object Json {
    val moshi: Moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()

    fun <T> decode(type: Class<T>, text: String): T {
        val value = try {
            moshi.adapter(type).fromJson(text)
        } catch (e: JsonDataException) {
            throw HttpError(400, "bad request body: ${e.message}")
        } catch (e: IOException) {
            throw HttpError(400, "bad request body: ${e.message}")
        }
        return value ?: throw HttpError(400, "request body required")
    }
}

internal fun ok(value: Any): Reply = Reply(200, Json.moshi.adapter(value.javaClass).toJson(value).toByteArray())

internal fun <T> okList(items: List<T>, element: Class<T>): Reply {
    val type = Types.newParameterizedType(List::class.java, element)
    return Reply(200, Json.moshi.adapter<List<T>>(type).toJson(items).toByteArray())
}

internal fun okTrue(): Reply = ok(MutationResponseDto(ok = true))

internal fun errorReply(status: Int, message: String): Reply =
    ok(ApiErrorDto(error = message, request_id = newId().take(8))).let { Reply(status, it.body) }

/** One request as a handler sees it: path parameters, query, raw body and (when authed) the user. */
internal class Call(private val params: Map<String, String>, val query: Map<String, String>, val text: String) {
    private var current: User? = null
    var user: User
        get() = current ?: throw HttpError(401, "unauthorized")
        set(value) { current = value }

    fun param(name: String): String = params.getValue(name)

    fun intQuery(name: String, default: Int): Int =
        query[name]?.takeIf { it.isNotBlank() }?.let { it.toIntOrNull() ?: throw HttpError(400, "bad $name") } ?: default

    fun <T> decode(type: Class<T>): T = Json.decode(type, text)
}

internal inline fun <reified T> Call.body(): T = decode(T::class.java)

/** Routes like "cards/{id}/tts"; `{name}` segments are captured as path parameters. */
internal class Router {
    class Route(val method: String, val parts: List<String>, val authed: Boolean, val handler: (Call) -> Reply)

    private val routes = mutableListOf<Route>()

    fun add(method: String, path: String, authed: Boolean = true, handler: (Call) -> Reply) {
        routes += Route(method, path.split('/'), authed, handler)
    }

    fun find(method: String, segments: List<String>): Pair<Route, Map<String, String>> {
        val matches = routes.mapNotNull { route -> match(route.parts, segments)?.let { route to it } }
        if (matches.isEmpty()) throw HttpError(404, "no such endpoint: ${segments.joinToString("/")}")
        return matches.firstOrNull { it.first.method == method } ?: throw HttpError(405, "method $method not allowed")
    }

    private fun match(parts: List<String>, segments: List<String>): Map<String, String>? {
        if (parts.size != segments.size) return null
        val params = mutableMapOf<String, String>()
        for ((part, segment) in parts.zip(segments)) {
            when {
                part.startsWith("{") -> params[part.trim('{', '}')] = segment
                part != segment -> return null
            }
        }
        return params
    }
}

internal fun parseQuery(raw: String?): Map<String, String> =
    raw.orEmpty().split('&').filter { it.isNotEmpty() }.associate { part ->
        URLDecoder.decode(part.substringBefore('='), Charsets.UTF_8) to
            URLDecoder.decode(part.substringAfter('=', ""), Charsets.UTF_8)
    }

private val ISO_MILLIS: DateTimeFormatter =
    DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC)

/** ISO-8601 UTC with fixed milliseconds, so stamps also sort as text. */
internal fun iso(time: Instant): String = ISO_MILLIS.format(time)

internal fun newId(): String = UUID.randomUUID().toString()

internal fun sha256(bytes: ByteArray): String =
    MessageDigest.getInstance("SHA-256").digest(bytes).joinToString("") { "%02x".format(it) }

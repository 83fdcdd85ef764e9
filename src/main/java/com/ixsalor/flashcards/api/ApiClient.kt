/*
 * Builds Retrofit ApiService proxies over OkHttp clients that share one set of timeouts. The
 * authed variant adds a disk cache, an AuthInterceptor that asks SessionManager for the access
 * token on every request, and a SessionAuthenticator that OkHttp consults on 401 responses; the
 * public variant has none of these. Both end in create, which builds a fresh Moshi and Retrofit on
 * each call.
 */
package com.ixsalor.flashcards.api

import com.ixsalor.flashcards.session.SessionAuthenticator
import com.ixsalor.flashcards.session.SessionManager
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

import java.io.File
import java.util.concurrent.TimeUnit

import okhttp3.Cache
import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

@Suppress("MagicNumber")
object ApiClient {
    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes, stored under cacheDir/http.
     */
    private const val HTTP_CACHE_BYTES: Long = 10L * 1024 * 1024 // 10 MiB
    private const val HTTP_CACHE_DIR = "http"

    private fun baseClient(): OkHttpClient.Builder = OkHttpClient.Builder().apply {
        connectTimeout(15, TimeUnit.SECONDS)
        readTimeout(30, TimeUnit.SECONDS)
        writeTimeout(30, TimeUnit.SECONDS)
        callTimeout(45, TimeUnit.SECONDS)
    }

    /** Public (unauthenticated). */
    fun buildPublic(baseUrl: String): ApiService =
        create(baseUrl, baseClient().build())

    /** Authed — несёт Bearer, на 401 отвечает [SessionAuthenticator]. */
    fun build(
        baseUrl: String,
        sessionManager: SessionManager,
        cacheDir: File,
    ): ApiService {
        val client = baseClient()
            .cache(Cache(File(cacheDir, HTTP_CACHE_DIR), HTTP_CACHE_BYTES))
            .addInterceptor(AuthInterceptor(sessionManager::currentAccessToken))
            .authenticator(SessionAuthenticator(sessionManager))
            .build()
        return create(baseUrl, client)
    }

    private fun create(baseUrl: String, client: OkHttpClient): ApiService {
        val moshi = Moshi.Builder()
            .add(KotlinJsonAdapterFactory())
            .build()
        return Retrofit.Builder()
            .baseUrl(baseUrl.let { if (it.endsWith("/")) it else "$it/" })
            .client(client)
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .build()
            .create(ApiService::class.java)
    }
}

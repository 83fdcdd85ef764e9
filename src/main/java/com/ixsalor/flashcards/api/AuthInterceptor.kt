package com.ixsalor.flashcards.api

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Подставляет `Authorization: Bearer <access>` в каждый запрос, если токен есть.
 * Токен берётся свежим на каждый call (через [tokenProvider]).
 */
class AuthInterceptor(
    private val tokenProvider: () -> String?,
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        // The token is read on every call, so a refreshed token applies to the next request. A
        // null or empty token leaves the request unchanged.
        val token = tokenProvider()
        val request = if (token.isNullOrEmpty()) {
            chain.request()
        } else {
            chain.request().newBuilder()
                .header("Authorization", "Bearer $token")
                .build()
        }
        return chain.proceed(request)
    }
}

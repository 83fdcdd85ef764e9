package com.ixsalor.flashcards.session

import com.ixsalor.flashcards.api.ApiService
import com.ixsalor.flashcards.api.RefreshTokenRequestDto
import kotlinx.coroutines.runBlocking
import retrofit2.HttpException
import java.io.IOException

class HttpTokenRefresher(private val publicApi: ApiService) : TokenRefresher {
    override fun refresh(refreshToken: String): RefreshOutcome = try {
        // refresh is a blocking method, so the suspend call runs to completion on the caller's
        // thread.
        RefreshOutcome.Success(runBlocking { publicApi.refresh(RefreshTokenRequestDto(refreshToken)) })
    } catch (e: HttpException) {
        // 400, 401 and 403 mean the session is dead.
        // Any other HTTP status is treated as retryable — keep the session.
        if (e.code() == 400 || e.code() == 401 || e.code() == 403) {
            RefreshOutcome.Rejected
        } else {
            RefreshOutcome.Retryable(e)
        }
    } catch (e: IOException) {
        // Network failures keep the session. Exceptions other than these two propagate to the
        // caller.
        RefreshOutcome.Retryable(e)
    }
}

/*
 * Runs the email-code sign-in flow, logout and account deletion, and publishes one immutable
 * AuthUiState stream to the UI. requestCode checks the address and stores it in state only after
 * the server accepts it. verify then reads that stored email and sends it with the code and device
 * identity, installs the returned session and caches the user locally. A collector started in init
 * copies every session change into the state. Each logout path captures the account id before
 * clearing the session, so that account's local data can still be wiped afterward, and every
 * network failure is mapped to an AuthError by showError.
 */
package com.ixsalor.flashcards

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.ixsalor.flashcards.api.RefreshTokenRequestDto
import com.ixsalor.flashcards.api.RequestCodeRequestDto
import com.ixsalor.flashcards.api.UserDto
import com.ixsalor.flashcards.api.VerifyCodeRequestDto
import com.ixsalor.flashcards.data.local.AccountEntity
import com.ixsalor.flashcards.session.SessionState
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import retrofit2.HttpException

class AuthViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * The cast throws if the running Application is not a FlashcardsApplication.
     */
    private val container = (application as FlashcardsApplication).container
    private val mutableState = MutableStateFlow(AuthUiState())
    val state: StateFlow<AuthUiState> = mutableState.asStateFlow()

    init {
        // SessionManager starts SignedOut; marking the restore before the first collect keeps the
        // sign-in screen from flashing up while the stored session is restored.
        container.sessionManager.beginRestore()
        viewModelScope.launch {
            container.sessionManager.state.collect { session ->
                mutableState.value = mutableState.value.copy(session = session)
            }
        }
        viewModelScope.launch(Dispatchers.IO) {
            // No session could be restored but a refresh token is stored: go offline with the last cached account.
            if (container.sessionManager.restore() == null &&
                container.sessionManager.hasRefreshToken()
            ) {
                // If no account was ever cached, nothing is marked offline and the session stays
                // as restore left it.
                container.database.accountDao().lastBootstrapped()?.let {
                    container.sessionManager.markOffline(it.toUserDto())
                }
            }
        }
    }

    fun requestCode(email: String) {
        val normalizedEmail = email.trim().lowercase()
        // An invalid address only sets the error and leaves loading and codeSent unchanged.
        if (!EMAIL.matches(normalizedEmail)) {
            mutableState.value = mutableState.value.copy(error = AuthError.InvalidEmail)
            return
        }
        mutateLoading(true)
        viewModelScope.launch {
            runCatching {
                withContext(Dispatchers.IO) {
                    container.publicApi.requestCode(RequestCodeRequestDto(normalizedEmail))
                }
            }.onSuccess {
                // The email is stored only here, so a later verify uses the address whose code was
                // actually sent.
                mutableState.value = mutableState.value.copy(
                    loading = false,
                    email = normalizedEmail,
                    codeSent = true,
                    error = null
                )
            }.onFailure(::showError)
        }
    }

    fun verify(code: String) {
        val normalizedCode = code.trim()
        if (!CODE.matches(normalizedCode)) {
            mutableState.value = mutableState.value.copy(error = AuthError.InvalidCodeFormat)
            return
        }
        mutateLoading(true)
        viewModelScope.launch {
            runCatching {
                // The id is read outside the IO context but still inside runCatching, so a failure
                // here is reported through showError.
                val deviceId = container.deviceIdentity.id()
                withContext(Dispatchers.IO) {
                    container.publicApi.verifyCode(
                        VerifyCodeRequestDto(
                            mutableState.value.email,
                            normalizedCode,
                            deviceId,
                            container.deviceIdentity.name()
                        )
                    )
                }
            }.onSuccess { response ->
                withContext(Dispatchers.IO) { container.sessionManager.install(response) }
                // The cache write is launched separately and not awaited, so loading clears
                // without waiting for the database.
                viewModelScope.launch(Dispatchers.IO) {
                    container.database.accountDao().upsert(response.user.toAccountEntity())
                }
                mutableState.value = mutableState.value.copy(loading = false, error = null)
            }.onFailure(::showError)
        }
    }

    fun logout(allDevices: Boolean = false) {
        // The id is read before launching because clear() below resets the session state it comes
        // from.
        val accountId = currentAccountId()
        viewModelScope.launch {
            // The result is discarded, so a failed server logout never stops the local session and
            // data from being cleared.
            runCatching {
                withContext(Dispatchers.IO) {
                    val refreshToken = container.sessionManager.currentRefreshToken()
                    if (allDevices) {
                        // All-device logout goes through the authenticated api, while
                        // single-device logout only needs the refresh token. Without a refresh
                        // token, no server call is made.
                        container.api.logoutAll()
                    } else if (refreshToken != null) {
                        container.publicApi.logout(RefreshTokenRequestDto(refreshToken))
                    }
                }
            }
            // This must come after the block above, which still needs the refresh token held by
            // the session manager.
            withContext(Dispatchers.IO) { container.sessionManager.clear() }
            accountId?.let {
                withContext(Dispatchers.IO) { container.accountDataCleaner.clear(it) }
            }
        }
    }

    fun changeEmail() {
        mutableState.value = mutableState.value.copy(codeSent = false, error = null)
    }

    fun requestLogout(allDevices: Boolean = false) {
        // With no signed-in or offline account there is nothing unsynced to check, so logout runs
        // at once.
        val accountId = currentAccountId() ?: return logout(allDevices)
        viewModelScope.launch {
            val unsyncedChanges = runCatching {
                withContext(Dispatchers.IO) { container.repository.unsyncedChangesCount(accountId) }
            }.getOrDefault(0)
            if (unsyncedChanges > 0) {
                mutableState.value = mutableState.value.copy(
                    logoutConfirmation = LogoutConfirmation(unsyncedChanges, allDevices)
                )
            } else {
                logout(allDevices)
            }
        }
    }

    fun cancelLogout() {
        mutableState.value = mutableState.value.copy(logoutConfirmation = null)
    }

    fun confirmLogout() {
        // Without a pending confirmation this does nothing, so a repeated confirm cannot log out
        // twice.
        val confirmation = mutableState.value.logoutConfirmation ?: return
        mutableState.value = mutableState.value.copy(logoutConfirmation = null)
        logout(confirmation.allDevices)
    }

    fun deleteAccount() {
        // Only a SignedIn session can delete the account; an Offline one returns silently.
        val session = container.sessionManager.state.value as? SessionState.SignedIn ?: return
        val accountId = session.user.id
        viewModelScope.launch {
            val result = runCatching {
                withContext(Dispatchers.IO) { container.api.deleteMe() }
            }
            // Local session and data are cleared only after the server confirms the deletion.
            if (result.isSuccess) withContext(Dispatchers.IO) {
                container.sessionManager.clear()
                container.accountDataCleaner.clear(accountId)
            }
            result.onFailure(::showError)
        }
    }

    private fun showError(error: Throwable) {
        val mapped = when (error) {
            is HttpException -> if (error.code() == 401) {
                AuthError.InvalidOrExpiredCode
            } else {
                AuthError.Server(error.code())
            }
            is IOException -> AuthError.Network
            else -> AuthError.Unknown
        }
        mutableState.value = mutableState.value.copy(
            loading = false,
            error = mapped
        )
    }

    private fun mutateLoading(loading: Boolean) {
        mutableState.value = mutableState.value.copy(loading = loading, error = null)
    }

    /**
     * Offline users count as current accounts, so logout still wipes their local data.
     */
    private fun currentAccountId(): String? = when (val session = container.sessionManager.state.value) {
        is SessionState.SignedIn -> session.user.id
        is SessionState.Offline -> session.user.id
        else -> null
    }

    /**
     * Null language and theme fall back to "en" and "system". A null or empty weight list is
     * stored as an empty string, and [0.4, 1.2] is stored as its JSON array.
     */
    private fun UserDto.toAccountEntity(): AccountEntity = AccountEntity(
        id, email, role, lang ?: "en", theme ?: "system", sr_algorithm,
        true, updated_at.orEmpty(),
        fsrs_w?.takeIf { it.isNotEmpty() }?.let { FSRS_WEIGHTS.toJson(it) }.orEmpty()
    )

    /**
     * Blank or unparsable weight JSON becomes null instead of throwing, so a corrupt cache entry
     * still yields an offline user.
     */
    private fun AccountEntity.toUserDto(): UserDto = UserDto(
        accountId, email, role, false, algorithm,
        fsrs_w = fsrsWeightsJson?.takeIf { it.isNotBlank() }?.let { runCatching { FSRS_WEIGHTS.fromJson(it) }.getOrNull() },
        lang = language, theme = theme, updated_at = updatedAt
    )

    private companion object {
        val EMAIL = Regex("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$")
        val CODE = Regex("^[0-9]{6,10}$")
        // The boxed Double class is used so the adapter's element type matches the List<Double>
        // parameterized type.
        val FSRS_WEIGHTS = Moshi.Builder().build()
            .adapter<List<Double>>(Types.newParameterizedType(List::class.java, Double::class.javaObjectType))
    }
}

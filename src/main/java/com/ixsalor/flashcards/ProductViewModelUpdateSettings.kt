/*
 * Saves user settings: each non-null appearance value is written to local preferences, then all
 * values go to the server, the returned algorithm is stored in state, and the returned scheduling
 * profile is applied on the IO dispatcher; any failure becomes a user message.
 */
package com.ixsalor.flashcards

import com.ixsalor.flashcards.api.UpdateMeRequestDto
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun ProductViewModel.saveSettings(
    theme: String?,
    seedColor: String?,
    dynamicColor: Boolean?,
    contrast: String?,
    language: String?,
    srAlgorithm: String?,
) {
    runCatching {
        // Null arguments leave that preference unchanged, and these writes are not undone if the
        // later server call fails.
        theme?.let { container.appearancePreferences.setTheme(it) }
        seedColor?.let { container.appearancePreferences.setSeedColor(it) }
        dynamicColor?.let { container.appearancePreferences.setDynamicColor(it) }
        contrast?.let { container.appearancePreferences.setContrast(it) }
        language?.let { container.appearancePreferences.setLanguage(it) }
        val updated = withContext(Dispatchers.IO) {
            container.api.updateMe(UpdateMeRequestDto(srAlgorithm, language, theme, seedColor, dynamicColor, contrast))
        }
        // State takes the server's returned algorithm, not the requested one.
        mutableState.value = mutableState.value.copy(
            algorithm = updated.sr_algorithm,
        )
        withContext(Dispatchers.IO) {
            container.repository.applySchedulingProfile(
                accountId = mutableState.value.accountId,
                algorithm = updated.sr_algorithm,
                fsrsWeights = updated.fsrs_w,
            )
        }
    }.onFailure {
        // An explicit algorithm change reports an update failure; other changes report a sync failure.
        mutableState.value = mutableState.value.copy(
            message = if (srAlgorithm != null) ProductMessage.SettingsUpdateFailed else ProductMessage.SettingsSyncFailed,
        )
    }
}

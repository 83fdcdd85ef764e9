/*
 * Supplies a per-install identifier, generated once and persisted in a preferences DataStore, and
 * a readable device label built from the build's manufacturer and model.
 */
package com.ixsalor.flashcards.session

import android.content.Context
import android.os.Build
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.first
import java.util.UUID

private val Context.deviceDataStore by preferencesDataStore(name = "device")

class DeviceIdentity(private val context: Context) {
    suspend fun id(): String {
        val existing = context.deviceDataStore.data.first()[DEVICE_ID]
        if (!existing.isNullOrBlank()) return existing
        val generated = UUID.randomUUID().toString()
        // The edit re-checks the key, so a concurrent caller that stored an id first keeps its
        // value; the final read returns whichever id was stored.
        context.deviceDataStore.edit { prefs ->
            if (prefs[DEVICE_ID].isNullOrBlank()) prefs[DEVICE_ID] = generated
        }
        return context.deviceDataStore.data.first()[DEVICE_ID] ?: generated
    }

    fun name(): String {
        val parts = listOf(Build.MANUFACTURER, Build.MODEL)
            .map { it.trim() }
            .filter { it.isNotBlank() }
        // distinct drops an exact repeat, so a manufacturer equal to the model appears once, and
        // all-blank parts fall back to the generic label.
        return parts.distinct().joinToString(" ").ifBlank { "Android device" }
    }

    private companion object {
        val DEVICE_ID = stringPreferencesKey("device_id")
    }
}

/*
 * Stores one refresh token under a single key in an encrypted SharedPreferences file, implementing
 * the read, write and clear operations of RefreshTokenStore. Writes and removals use apply, which
 * updates the in-memory map at once and persists in the background, so read right after write
 * returns the new token.
 */
package com.ixsalor.flashcards.session

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey

/**
 * Keeps the refresh token in EncryptedSharedPreferences ("encrypted_session", left out of backups).
 * The keystore work happens on first use, not in the constructor.
 */
class EncryptedRefreshTokenStore(private val context: Context) : RefreshTokenStore {
    private val prefs by lazy { createPreferences(context) }

    override fun read(): String? = prefs.getString(KEY_REFRESH_TOKEN, null)

    override fun write(token: String) {
        prefs.edit().putString(KEY_REFRESH_TOKEN, token).apply()
    }

    override fun clear() {
        prefs.edit().remove(KEY_REFRESH_TOKEN).apply()
    }

    companion object {
        private const val FILE_NAME = "encrypted_session"
        private const val KEY_REFRESH_TOKEN = "refresh_token"

        /**
         * Key names are encrypted deterministically with AES256-SIV so that the same key is found
         * again, and values are encrypted with AES256-GCM under an AES256-GCM master key held in
         * the Android keystore.
         */
        @JvmStatic
        fun createPreferences(context: Context): SharedPreferences = EncryptedSharedPreferences.create(
            context,
            FILE_NAME,
            MasterKey.Builder(context).setKeyScheme(MasterKey.KeyScheme.AES256_GCM).build(),
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM,
        )
    }
}

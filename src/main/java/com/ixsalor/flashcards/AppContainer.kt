package com.ixsalor.flashcards

import android.content.Context
import com.ixsalor.flashcards.api.ApiClient
import com.ixsalor.flashcards.data.Repository
import com.ixsalor.flashcards.data.local.AccountDataCleaner
import com.ixsalor.flashcards.data.local.FlashcardsDatabase
import com.ixsalor.flashcards.data.local.LocalMutationStore
import com.ixsalor.flashcards.data.sync.SyncEngine
import com.ixsalor.flashcards.session.DeviceIdentity
import com.ixsalor.flashcards.session.EncryptedRefreshTokenStore
import com.ixsalor.flashcards.session.HttpTokenRefresher
import com.ixsalor.flashcards.session.SessionManager

/**
 * Manual dependency container. All collaborators are wired here.
 */
class AppContainer(context: Context) {
    val appearancePreferences = AppearancePreferences(context)

    /**
     * The database is created first because the vals below it take it as a constructor argument,
     * and vals are initialised in declaration order.
     */
    val database = FlashcardsDatabase.create(context)
    val localMutations = LocalMutationStore(database)
    val accountDataCleaner = AccountDataCleaner(database)

    // The system property flashcards.backendUrl (e.g. a local stand-in on 127.0.0.1) overrides
    // the built-in backend.
    val backendUrl: String = System.getProperty("flashcards.backendUrl") ?: BuildConfig.BACKEND_URL

    // The session manager owns the auth pair. The API is built with the session
    // manager so an expired token is refreshed transparently; `publicApi` is built
    // without it and is used by the token refresher.
    val publicApi = ApiClient.buildPublic(backendUrl)
    val sessionManager = SessionManager(
        refreshTokenStore = EncryptedRefreshTokenStore(context),
        tokenRefresher = HttpTokenRefresher(publicApi),
    )
    /**
     * This must come after sessionManager, because the authenticated client takes it as a
     * constructor argument.
     */
    val api = ApiClient.build(backendUrl, sessionManager, context.cacheDir)
    val syncEngine = SyncEngine(api, database)
    val deviceIdentity = DeviceIdentity(context)

    /**
     * A bound reference is passed, so the device id is read on each call instead of once at
     * construction.
     */
    val repository = Repository(database, localMutations, deviceIdentity::id)
}

/*
 * Runs one account's sync in the background through WorkManager. enqueue submits a
 * network-constrained one-time request named per account. doWork reads the account id back from
 * the input data and calls the app container's sync engine. observePending watches the same unique
 * work name to report whether any request is still unfinished.
 */
package com.ixsalor.flashcards.data.sync

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker.Result
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.ixsalor.flashcards.FlashcardsApplication
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import java.util.concurrent.TimeUnit

/**
 * Background sync for one account, enqueued as unique work per account.
 */
class SyncWorker(appContext: Context, params: WorkerParameters) :
    CoroutineWorker(appContext, params) {

    override suspend fun doWork(): Result {
        // A missing or blank id fails permanently instead of retrying, since the request's input
        // data cannot change on a retry.
        val accountId = inputData.getString(KEY_ACCOUNT_ID)
            ?.takeIf { it.isNotBlank() }
            ?: return Result.failure()
        val container = (applicationContext as FlashcardsApplication).container
        // Any throwable returns retry, so WorkManager reschedules with the exponential backoff set
        // in enqueue, starting at 15 seconds.
        return try {
            container.syncEngine.sync(accountId)
            Result.success()
        } catch (t: Throwable) {
            Result.retry()
        }
    }

    companion object {
        private const val KEY_ACCOUNT_ID = "account_id"

        private fun uniqueName(accountId: String): String = "sync:$accountId"

        fun enqueue(context: Context, accountId: String) {
            val request = OneTimeWorkRequestBuilder<SyncWorker>()
                .setInputData(workDataOf(KEY_ACCOUNT_ID to accountId))
                .setConstraints(
                    Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .build(),
                )
                .setBackoffCriteria(
                    BackoffPolicy.EXPONENTIAL,
                    15L,
                    TimeUnit.SECONDS,
                )
                .build()
            // APPEND_OR_REPLACE chains this request after unfinished work for the same account, or
            // starts a fresh chain if the previous one failed or was cancelled.
            WorkManager.getInstance(context).enqueueUniqueWork(
                uniqueName(accountId),
                ExistingWorkPolicy.APPEND_OR_REPLACE,
                request,
            )
        }

        /**
         * Observe whether sync has pending/running work for an account.
         */
        fun observePending(context: Context, accountId: String): Flow<Boolean> =
            WorkManager.getInstance(context)
                .getWorkInfosForUniqueWorkFlow(uniqueName(accountId))
                .map { infos -> infos.any { !it.state.isFinished } }
    }
}

/*
 * Runs OfflineSyncManager.sync in the background on a WorkManager schedule. Hilt supplies the sync
 * manager through assisted injection, while WorkManager supplies the context and parameters.
 * schedule enqueues one unique periodic request. doWork turns a normal return from sync into
 * success and any exception into a retry.
 */
package com.zalmerex.driver.core.storage

import android.content.Context
import android.util.Log
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import java.util.concurrent.TimeUnit

@HiltWorker
class OfflineSyncWorker @AssistedInject constructor(
    @Assisted appContext: Context,
    @Assisted workerParams: WorkerParameters,
    private val syncManager: OfflineSyncManager
) : CoroutineWorker(appContext, workerParams) {

    /**
     * Any Exception thrown by sync is reported as a retry, never as a failure.
     */
    override suspend fun doWork(): Result {
        Log.i(TAG, "Background sync worker started")
        return try {
            syncManager.sync()
            Log.i(TAG, "Background sync completed")
            Result.success()
        } catch (e: Exception) {
            Log.w(TAG, "Background sync failed: ${e.message}")
            Result.retry()  // WorkManager will retry with backoff
        }
    }

    companion object {
        private const val TAG = "SyncWorker"
        private const val WORK_NAME = "zalmerex_offline_sync"

        /**
         * The fixed unique name with KEEP means that calling this again, even on every app start,
         * leaves an already enqueued request in place instead of replacing or duplicating it.
         */
        fun schedule(context: Context) {
            // Fifteen minutes is the shortest interval WorkManager accepts for periodic work.
            val request = PeriodicWorkRequest.Builder(
                OfflineSyncWorker::class.java,
                15,
                TimeUnit.MINUTES
            ).build()

            WorkManager.getInstance(context).enqueueUniquePeriodicWork(
                WORK_NAME,
                ExistingPeriodicWorkPolicy.KEEP,
                request
            )
            Log.i(TAG, "Periodic sync worker scheduled (15 min)")
        }
    }
}

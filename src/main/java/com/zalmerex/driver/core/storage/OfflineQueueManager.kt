package com.zalmerex.driver.core.storage

import android.util.Log
import com.google.gson.Gson
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow

/**
 * Offline queue for API actions.
 *
 * Actions are persisted to Room so they survive process death.
 */
@Singleton
class OfflineQueueManager @Inject constructor(
    private val dao: OfflineActionDao,
    private val gson: Gson,
) {
    /** Observe the count of queued actions. */
    val pendingCountFlow: Flow<Int> = dao.getPendingCountFlow()

    /** Current count as a suspend value. */
    suspend fun getPendingCount(): Int = dao.getPendingCount()

    /**
     * Enqueue an API call for later retry.
     * @param endpoint  The API path
     * @param method    "PATCH", "POST", etc.
     * @param body      An optional serializable body object.
     */
    suspend fun enqueue(endpoint: String, method: String, body: Any? = null) {
        // A null body stays SQL null instead of becoming the JSON text "null".
        val bodyJson = body?.let { gson.toJson(it) }
        val action = OfflineAction(
            endpoint = endpoint,
            method   = method,
            bodyJson = bodyJson,
        )
        dao.insert(action)
        // This count includes permanently failed actions as well as pending ones.
        val count = getPendingCount()
        Log.i(TAG, "Enqueued: $method $endpoint ($count pending)")
    }

    /** Get all pending actions. */
    suspend fun getPendingActions(): List<OfflineAction> = dao.getPendingActions()

    /** Mark an action as successfully completed. */
    suspend fun markCompleted(action: OfflineAction) {
        // update matches on the primary key id, so the action must already be stored.
        dao.update(action.copy(status = "completed"))
    }

    /** Mark an action as failed with an error message. */
    suspend fun markFailed(action: OfflineAction, error: String) {
        // Example: with maxRetries 5, failures one to four keep it 'pending', and the fifth
        // (retryCount 4 to 5) marks it 'failed'.
        val nextRetry = action.retryCount + 1
        val newStatus = if (nextRetry >= action.maxRetries) {
            Log.w("OfflineQueue", "Action permanently failed after ${action.maxRetries} retries: ${action.endpoint}")
            "failed"
        } else {
            "pending"
        }
        // lastError keeps only the most recent failure message.
        dao.update(action.copy(status = newStatus, retryCount = nextRetry, lastError = error))
    }

    /** Remove processed actions. */
    suspend fun cleanup() {
        dao.cleanup()
    }

    companion object {
        private const val TAG = "OfflineQueue"
    }
}

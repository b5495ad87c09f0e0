package com.zalmerex.driver.core.storage

import android.app.NotificationManager
import android.content.Context
import android.util.Log
import androidx.core.app.NotificationCompat
import com.zalmerex.driver.R
import com.zalmerex.driver.core.network.ApiEndpoints
import com.zalmerex.driver.core.network.NetworkMonitor
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject

/**
 * Orchestrates sync of pending actions + validation data when connectivity is restored.
 * Handles multipart uploads for photos and signatures.
 */
@Singleton
class OfflineSyncManager @Inject constructor(
    @ApplicationContext private val context: Context,
    private val offlineQueue: OfflineQueueManager,
    private val pendingValidationStore: PendingValidationStore,
    private val networkMonitor: NetworkMonitor,
    private val api: ApiEndpoints
) {
    companion object {
        private const val TAG = "OfflineSync"
    }

    /**
     * SupervisorJob keeps a failing child from cancelling the scope, so the loop can be started
     * again later.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private var observeJob: Job? = null

    private val _isSyncing = MutableStateFlow(false)
    val isSyncing: StateFlow<Boolean> = _isSyncing.asStateFlow()

    private val _lastSyncAt = MutableStateFlow<Long?>(null)
    val lastSyncAt: StateFlow<Long?> = _lastSyncAt.asStateFlow()

    private val _syncedCount = MutableStateFlow(0)
    val syncedCount: StateFlow<Int> = _syncedCount.asStateFlow()

    /** Start observing connectivity changes and auto-sync */
    fun startObserving() {
        // Repeated calls while the loop is running do not start a second loop.
        if (observeJob?.isActive == true) return
        observeJob = scope.launch {
            Log.i(TAG, "Started observing network changes")
            while (true) {
                if (networkMonitor.isConnected.value) {
                    val pendingActions = offlineQueue.getPendingCount()
                    val pendingValidations = pendingValidationStore.pendingCount.value
                    if (pendingActions > 0 || pendingValidations > 0) {
                        sync()
                    }
                }
                // Polls every 10 000 ms, and sync only runs when connected with something pending.
                delay(10000) // check every 10s
            }
        }
    }

    /** Stop observing */
    fun stopObserving() {
        observeJob?.cancel()
        observeJob = null
        Log.i(TAG, "Stopped observing")
    }

    /**
     * Run a full sync cycle:
     * 1. Replay pending legacy actions (JSON-only)
     * 2. Replay pending validation documents (with file uploads)
     */
    suspend fun sync() {
        // Overlapping calls return at once. The flag is cleared in the finally block so an
        // exception cannot leave it stuck at true.
        if (_isSyncing.value) return
        // Returns before setting the flag, so an offline call never shows a syncing state.
        if (!networkMonitor.isConnected.value) return

        _isSyncing.value = true
        var totalSynced = 0

        try {
            // 1. Sync legacy pending actions
            totalSynced += syncOfflineActions()

            // 2. Sync pending validations (with file uploads)
            totalSynced += syncPendingValidations()

            if (totalSynced > 0) {
                // Cumulative across cycles, while lastSyncAt changes only when at least one item
                // was synced.
                _syncedCount.value += totalSynced
                _lastSyncAt.value = System.currentTimeMillis()
                Log.i(TAG, "Total synced: $totalSynced")
                sendSyncNotification(totalSynced)
            }

            // Clean up the offline queue
            offlineQueue.cleanup()
        } finally {
            _isSyncing.value = false
        }
    }

    // ── Legacy Pending Actions ──────────────────────────────────────────────

    /** Sync pending actions from the legacy queue */
    private suspend fun syncOfflineActions(): Int {
        val pending = offlineQueue.getPendingActions()
        if (pending.isEmpty()) return 0

        Log.i(TAG, "Syncing ${pending.size} pending actions...")
        var synced = 0

        for (action in pending) {
            // Connectivity is checked only before each action, so a request already in flight is
            // not interrupted. Remaining actions stay queued for the next cycle.
            if (!networkMonitor.isConnected.value) {
                Log.w(TAG, "Lost connectivity during sync, stopping")
                break
            }

            try {
                // An action without a body is sent to its endpoint with an empty one.
                val body = action.bodyJson?.let {
                    it.toRequestBody("application/json".toMediaType())
                } ?: ByteArray(0).toRequestBody()

                when (action.method.uppercase()) {
                    "POST" -> api.replayPost(action.endpoint, body)
                    "PATCH" -> api.replayPatch(action.endpoint, body)
                    "PUT" -> api.replayPut(action.endpoint, body)
                    "DELETE" -> api.replayDelete(action.endpoint, body)
                    else -> {}
                }

                offlineQueue.markCompleted(action)
                synced++
            } catch (e: Exception) {
                // A failure is recorded and the loop moves on to the next action instead of
                // stopping the batch.
                offlineQueue.markFailed(action, e.localizedMessage ?: "Unknown error")
            }

            // Paces requests. For example, 20 actions add at least 6 s of pauses.
            delay(300)
        }

        return synced
    }

    // ── Pending Validations with File Upload ─────────────────────────────────

    /**
     * Sync pending validations that included photos/signature files.
     * Uploads files first, then sends validation metadata.
     */
    private suspend fun syncPendingValidations(): Int {
        val pending = pendingValidationStore.loadAll()
        if (pending.isEmpty()) return 0

        Log.i(TAG, "Syncing ${pending.size} pending validations...")
        var synced = 0

        for (item in pending) {
            // Items not reached stay in the store for a later cycle.
            if (!networkMonitor.isConnected.value) {
                Log.w(TAG, "Lost connectivity during validation sync, stopping")
                break
            }

            // Any phase other than "pickup", including null or misspelled values, is replayed as a
            // delivery validation.
            val success = if (item.phase == "pickup") {
                replayPickupValidation(item)
            } else {
                replayDeliveryValidation(item)
            }

            // Failed items stay in the store and are retried on the next cycle. Successful ones
            // are removed so they are never replayed twice.
            if (success) {
                pendingValidationStore.remove(item.id)
                synced++
            }

            // For example, 10 validations add at least 5 s of pauses on top of the uploads.
            delay(500) // pause between validations
        }

        return synced
    }

    /** Replay a single pickup validation: upload signatures, then send metadata */
    private suspend fun replayPickupValidation(v: PendingValidation): Boolean {
        try {
            // Upload signatures and get URLs
            val contactUrl = v.contactSignatureFile?.let { filename ->
                val file = pendingValidationStore.getFile(v.id, filename)
                // Null when the file is missing, and the signature key is then left out. A failed
                // upload throws, so the validation stays in the store for the next cycle.
                if (file.exists()) uploadFileAndGetUrl(file, "pickup_contact.png", "image/png") else null
            }
            val driverUrl = v.driverSignatureFile?.let { filename ->
                val file = pendingValidationStore.getFile(v.id, filename)
                if (file.exists()) uploadFileAndGetUrl(file, "pickup_driver.png", "image/png") else null
            }

            // Send pickup completion metadata
            val json = JSONObject().apply {
                put("pickupArrivalAt", v.timestamp)
                if (v.contactName != null) put("shipperContactName", v.contactName)
                if (contactUrl != null) put("shipperSignature", contactUrl)
                if (driverUrl != null) put("driverSignaturePickup", driverUrl)
                if (v.latitude != null) put("latitude", v.latitude)
                if (v.longitude != null) put("longitude", v.longitude)
            }
            // An exception from an upload, from building the request or from this call makes the
            // replay return false.
            api.deliveryNotePickupComplete(
                v.deliveryNoteId,
                json.toString().toRequestBody("application/json".toMediaType())
            )

            Log.i(TAG, "Pickup validation synced: ${v.deliveryNoteId}")
            return true
        } catch (e: Exception) {
            Log.e(TAG, "Pickup validation error: ${e.localizedMessage}")
            return false
        }
    }

    /** Replay a single delivery validation: upload photos + signatures, then send metadata */
    private suspend fun replayDeliveryValidation(v: PendingValidation): Boolean {
        try {
            // Upload photos
            val photoUrls = mutableListOf<String>()
            for (photoFile in v.photoFiles) {
                val file = pendingValidationStore.getFile(v.id, photoFile)
                if (file.exists()) {
                    // Photos keep their stored filename, while signatures are sent under fixed
                    // names. A missing file is dropped, so photos can hold fewer URLs than
                    // photoFiles, and the key is omitted when none remain.
                    uploadFileAndGetUrl(file, photoFile, "image/jpeg")?.let {
                        photoUrls.add(it)
                    }
                }
            }

            // Upload signatures
            val contactUrl = v.contactSignatureFile?.let { filename ->
                val file = pendingValidationStore.getFile(v.id, filename)
                if (file.exists()) uploadFileAndGetUrl(file, "delivery_contact.png", "image/png") else null
            }
            val driverUrl = v.driverSignatureFile?.let { filename ->
                val file = pendingValidationStore.getFile(v.id, filename)
                if (file.exists()) uploadFileAndGetUrl(file, "delivery_driver.png", "image/png") else null
            }

            // Send delivery validation metadata
            val json = JSONObject().apply {
                put("deliveryArrivalAt", v.timestamp)
                // Always sent, with null treated as false.
                put("noRecipient", v.noRecipient ?: false)
                if (v.contactName != null) put("recipientName", v.contactName)
                if (contactUrl != null) put("recipientSignature", contactUrl)
                if (driverUrl != null) put("driverSignature", driverUrl)
                if (v.latitude != null) put("latitude", v.latitude)
                if (v.longitude != null) put("longitude", v.longitude)
                if (photoUrls.isNotEmpty()) {
                    val urlArray = JSONArray()
                    photoUrls.forEach { urlArray.put(it) }
                    put("photos", urlArray)
                }
            }
            api.deliveryNoteValidate(
                v.deliveryNoteId,
                json.toString().toRequestBody("application/json".toMediaType())
            )

            Log.i(TAG, "Delivery validation synced: ${v.deliveryNoteId}")
            return true
        } catch (e: Exception) {
            Log.e(TAG, "Delivery validation error: ${e.localizedMessage}")
            return false
        }
    }

    /** Upload a file via multipart and return the URL from the response; a failed upload throws */
    private suspend fun uploadFileAndGetUrl(file: File, filename: String, mimeType: String): String? {
        return try {
            val requestBody = file.asRequestBody(mimeType.toMediaType())
            val part = MultipartBody.Part.createFormData("file", filename, requestBody)
            val response = api.uploadFile(part)
            response.url ?: throw Exception("No URL in the upload response")
        } catch (e: Exception) {
            Log.e(TAG, "Upload failed for $filename: ${e.localizedMessage}")
            throw e
        }
    }

    private fun sendSyncNotification(count: Int) {
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // On Android 8 and above the "sync" channel must already exist, or the notification is not
        // shown.
        val notification = NotificationCompat.Builder(context, "sync")
            .setContentTitle(context.getString(R.string.sync_notification_title))
            .setContentText(context.getString(R.string.sync_notification_body, count))
            .setSmallIcon(R.drawable.ic_notification)
            .setAutoCancel(true)
            .build()
        // A random id keeps each sync notification separate instead of replacing the previous one.
        notificationManager.notify(UUID.randomUUID().hashCode(), notification)
    }
}

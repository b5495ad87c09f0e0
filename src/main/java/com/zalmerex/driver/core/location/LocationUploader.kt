/*
 * Throttles incoming device locations and delivers each accepted one to the backend through the
 * injected API on an IO coroutine scope. When there is no network, it appends the fix to a JSON
 * file instead. Calls do nothing until startUploading sets the active flag, and that same call
 * resends the stored file if the device is connected. The active flag and the last-send timestamp
 * are shared between the public entry points. The queue file is read and rewritten only while
 * holding this instance's lock, so queueing and flushing never interleave.
 */
package com.zalmerex.driver.core.location

import android.content.Context
import android.location.Location
import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zalmerex.driver.AppStateHolder
import com.zalmerex.driver.core.network.ApiEndpoints
import com.zalmerex.driver.core.network.GPSPositionRequest
import com.zalmerex.driver.core.network.NetworkMonitor
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Uploads GPS positions from the driver's device to the backend:
 * - When online: sends immediately
 * - When offline: queues to local JSON file, flushes when uploading starts with network available
 * - Dual cadence: 15s during active mission, 30s otherwise
 */
/**
 * Upload GPS delle posizioni dal dispositivo autista al backend, con coda offline.
 * Dipendenze: Context, ApiEndpoints, NetworkMonitor, Gson
 */
@Singleton
class LocationUploader @Inject constructor(
    @ApplicationContext private val context: Context,
    private val api: ApiEndpoints,
    private val networkMonitor: NetworkMonitor,
    private val gson: Gson,
) {
    companion object {
        private const val TAG = "LocationUploader"
    }

    /**
     * SupervisorJob keeps one failing launched coroutine from cancelling the other sends and queue
     * writes running on this scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private var isActive = false

    /**
     * Starts at zero, so the first location after starting always passes the cadence check.
     */
    private var lastSentAt: Long = 0L

    // Tracker notificato dopo ogni invio riuscito
    var trackerRef: LocationTracker? = null

    // Cadence in millisecondi
    private val normalIntervalMs = 30_000L
    private val missionIntervalMs = 15_000L

    /** Scelta cadence in base alla missione attiva */
    private val currentIntervalMs: Long
        get() = if (AppStateHolder.activeMissionId.value != null) missionIntervalMs else normalIntervalMs

    // Coda offline
    private val queueFile = File(context.filesDir, "gps_offline_queue.json")
    /**
     * Cap on stored positions; queueOffline drops the oldest entry once this many are stored.
     */
    private val maxQueueSize = 100

    fun startUploading() {
        isActive = true
        // Flush eventuali posizioni offline
        if (networkMonitor.isConnected.value) {
            flushOfflineQueue()
        }
    }

    fun stopUploading() {
        isActive = false
    }

    /**
     * Applica la cadence e decide se inviare online o coda offline.
     */
    fun didReceiveLocation(location: Location) {
        if (!isActive) return

        val now = System.currentTimeMillis()
        // The interval is read on every call, so starting or ending a mission applies to the next
        // fix. Example: last send at 100000, now 110000, mission active: 10000 < 15000, so the fix
        // is skipped.
        if (now - lastSentAt < currentIntervalMs) return

        val missionId = AppStateHolder.activeMissionId.value
        sendPosition(location, missionId)
    }

    /** Forza invio immediato, ignorando la cadence */
    fun forceSend(location: Location) {
        if (!isActive) return
        // Bypasses only the cadence check, but sendPosition still stamps lastSentAt, which pushes
        // back the next regular send.
        sendPosition(location, AppStateHolder.activeMissionId.value)
    }

    // MARK: - Internal

    private fun sendPosition(location: Location, missionId: String?) {
        // Stamped before the connectivity check, so queued fixes count toward the cadence just
        // like sent ones.
        lastSentAt = System.currentTimeMillis()

        if (!networkMonitor.isConnected.value) {
            queueOffline(location, missionId)
            return
        }

        // Speed arrives in m/s and is multiplied by 3.6 for km/h, so 10 m/s becomes 36. Negative
        // speed, bearing or accuracy is sent as null.
        val body = GPSPositionRequest(
            latitude = location.latitude,
            longitude = location.longitude,
            speed = if (location.speed >= 0) (location.speed * 3.6).toInt() else null,
            heading = if (location.bearing >= 0) (location.bearing).toInt() else null,
            accuracy = if (location.accuracy >= 0) location.accuracy.toInt() else null,
            missionId = missionId,
        )

        scope.launch {
            try {
                // The tracker is notified only when the response is successful. A thrown error is
                // swallowed, and the position is not queued.
                if (api.sendPosition(body).isSuccessful) trackerRef?.didSendPosition()
            } catch (e: Exception) {
                // fire-and-forget: nessun retry
            }
        }

        // Logged right after launching the request, before its outcome is known.
        Log.d(TAG, "Sent: ${String.format("%.4f", location.latitude)},${String.format("%.4f", location.longitude)} | ${if(location.speed >= 0) "${(location.speed*3.6).toInt()}km/h" else "?"} | mission: ${missionId ?: "none"}")
    }

    // MARK: - Offline queue (file locale)

    private fun loadQueue(): List<QueuedPosition> {
        return try {
            // A missing file, unreadable text or malformed JSON all yield an empty queue. Gson
            // returning null for an empty file does too.
            if (!queueFile.exists()) return emptyList()
            val json = queueFile.readText()
            val type = object : TypeToken<List<QueuedPosition>>() {}.type
            gson.fromJson(json, type) ?: emptyList()
        } catch (_: Exception) {
            emptyList()
        }
    }

    private fun saveQueue(queue: List<QueuedPosition>) {
        try {
            // Write errors are ignored, so the file keeps whatever it held before.
            queueFile.writeText(gson.toJson(queue))
        } catch (_: Exception) { }
    }

    private fun queueOffline(location: Location, missionId: String?) {
        scope.launch {
            // The load-modify-save sequence runs under the instance lock so it cannot interleave
            // with flushOfflineQueue's load-and-clear.
            synchronized(this@LocationUploader) {
                val queue = loadQueue().toMutableList()
                // With 100 stored, the first entry is removed before appending, keeping the size
                // at 100.
                if (queue.size >= maxQueueSize) queue.removeAt(0)

                queue.add(
                    QueuedPosition(
                        latitude = location.latitude,
                        longitude = location.longitude,
                        speed = location.speed.toDouble(),
                        bearing = location.bearing.toDouble(),
                        accuracy = location.accuracy.toDouble(),
                        timestamp = location.time,
                        missionId = missionId,
                    )
                )
                saveQueue(queue)
                Log.d(TAG, "Queued offline position (${queue.size} in queue)")
            }
        }
    }

    private fun flushOfflineQueue() {
        scope.launch {
            val queue: List<QueuedPosition>
            synchronized(this@LocationUploader) {
                // Reading and clearing inside one lock means a fix queued during the flush lands
                // in the fresh file and is neither lost nor resent.
                queue = loadQueue()
                saveQueue(emptyList())
            }
            if (queue.isEmpty()) return@launch

            Log.i(TAG, "Flushing ${queue.size} offline positions")
            for (pos in queue) {
                val body = GPSPositionRequest(
                    latitude = pos.latitude,
                    longitude = pos.longitude,
                    speed = if (pos.speed >= 0) (pos.speed * 3.6).toInt() else null,
                    heading = if (pos.bearing >= 0) pos.bearing.toInt() else null,
                    accuracy = if (pos.accuracy >= 0) pos.accuracy.toInt() else null,
                    missionId = pos.missionId,
                )
                try {
                    // The response is not checked, failed entries are not re-queued and the
                    // tracker is not notified.
                    api.sendPosition(body)
                } catch (e: Exception) {
                    // posizione persa, si prosegue con la successiva
                }
                // Spaces out the requests; a full queue of 100 takes about 20 seconds plus request
                // time.
                delay(200)
            }
            Log.i(TAG, "Offline queue flushed")
        }
    }
}

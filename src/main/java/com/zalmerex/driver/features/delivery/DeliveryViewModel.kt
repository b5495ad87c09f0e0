/*
 * Runs a driver's pickup or delivery form for one delivery note. The UI calls the setters, and
 * each one copies fields into one immutable DeliveryUiState held in a StateFlow. The UI then calls
 * recordArrival, followed by validatePickup or validateDelivery. Validation takes a snapshot of
 * the state, uploads the signature and photo bitmaps as JPEG files, and posts a JSON body that
 * carries the returned URLs. With no network, or on any failure, it hands the same raw data to
 * PendingValidationStore instead. The driver's signature is shared with DriverSignatureStore: it
 * is read once at construction to prefill both phases, and written the first time one is drawn if
 * the store holds none.
 */
package com.zalmerex.driver.features.delivery

import android.graphics.Bitmap
import android.util.Log
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalmerex.driver.AppStateHolder
import com.zalmerex.driver.core.location.LocationTracker
import com.zalmerex.driver.core.network.ApiEndpoints
import com.zalmerex.driver.core.network.NetworkMonitor
import com.zalmerex.driver.core.storage.DriverSignatureStore
import com.zalmerex.driver.core.storage.PendingValidationStore
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.ByteArrayOutputStream
import java.time.Instant
import javax.inject.Inject
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject

@HiltViewModel
class DeliveryViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val api: ApiEndpoints,
    private val networkMonitor: NetworkMonitor,
    private val locationTracker: LocationTracker,
    private val pendingValidationStore: PendingValidationStore,
    val signatureStore: DriverSignatureStore
) : ViewModel() {

    companion object {
        /**
         * Log tag for the Log.e calls made when a signature or photo upload fails.
         */
        private const val TAG = "DeliveryVM"
    }

    /**
     * Built from navigation arguments: a missing "noteId" becomes an empty id, and any "phase"
     * other than exactly "delivery", including none at all, gives PICKUP.
     */
    private val _state = MutableStateFlow(
        DeliveryUiState(
            deliveryNoteId = savedStateHandle.get<String>("noteId") ?: "",
            phase = if (savedStateHandle.get<String>("phase") == "delivery") DeliveryPhase.DELIVERY else DeliveryPhase.PICKUP
        )
    )
    /**
     * Read-only view for the UI; every change goes through _state.update so each edit is applied
     * atomically to the latest state.
     */
    val state: StateFlow<DeliveryUiState> = _state.asStateFlow()

    // A validation that could not be kept in the pending store is shown as an error, not as saved.
    private val saveFailed = CoroutineExceptionHandler { _, e ->
        _state.update { it.copy(isLoading = false, error = e.localizedMessage ?: "Erreur") }
    }

    init {
        // Runs once, while both driver signature fields are still null, so a stored profile
        // signature fills both phases.
        applyProfileSignatureIfNeeded()
    }

    // Pre-load driver's saved signature from profile
    private fun applyProfileSignatureIfNeeded() {
        // With no stored signature the state stays exactly as built.
        val savedSignature = signatureStore.getSignatureImage() ?: return
        // The elvis operators keep any signature already set and only fill empty slots.
        _state.update {
            it.copy(
                pickupSignatureDriver = it.pickupSignatureDriver ?: savedSignature,
                deliverySignatureDriver = it.deliverySignatureDriver ?: savedSignature
            )
        }
    }

    // --- Navigation ---
    fun nextStep() { _state.update { it.copy(currentStep = (it.currentStep + 1).coerceAtMost(it.totalSteps - 1)) } }
    /**
     * nextStep stops at totalSteps - 1 and this one stops at 0: with totalSteps 4, step 3 stays 3
     * on next and step 0 stays 0 on previous.
     */
    fun previousStep() { _state.update { it.copy(currentStep = (it.currentStep - 1).coerceAtLeast(0)) } }

    // --- Pickup ---
    fun updatePickupContactName(value: String) { _state.update { it.copy(pickupContactName = value) } }
    /**
     * Marking the contact absent drops any contact signature; unmarking does not restore it, and
     * the field stays null until a new one is set.
     */
    fun setPickupContactAbsent(absent: Boolean) {
        _state.update { it.copy(pickupContactAbsent = absent, pickupSignatureContact = if (absent) null else it.pickupSignatureContact) }
    }
    fun setPickupSignatureContact(bitmap: Bitmap?) { _state.update { it.copy(pickupSignatureContact = bitmap) } }
    fun setPickupSignatureDriver(bitmap: Bitmap?) {
        _state.update { it.copy(pickupSignatureDriver = bitmap) }
        // Save to profile as default signature if not already saved
        if (bitmap != null && !signatureStore.hasSignature) {
            signatureStore.save(bitmap)
        }
    }

    // --- Delivery ---
    fun updateDeliveryContactName(value: String) { _state.update { it.copy(deliveryContactName = value) } }
    fun setDeliveryContactAbsent(absent: Boolean) {
        _state.update { it.copy(deliveryContactAbsent = absent, deliverySignatureContact = if (absent) null else it.deliverySignatureContact) }
    }
    fun setDeliverySignatureContact(bitmap: Bitmap?) { _state.update { it.copy(deliverySignatureContact = bitmap) } }
    fun setDeliverySignatureDriver(bitmap: Bitmap?) {
        _state.update { it.copy(deliverySignatureDriver = bitmap) }
        // Save to profile as default signature if not already saved
        if (bitmap != null && !signatureStore.hasSignature) {
            signatureStore.save(bitmap)
        }
    }
    fun addPhoto(bitmap: Bitmap) {
        // The list is capped at five: with five photos present, a sixth call returns the state
        // unchanged and the bitmap is dropped without notice.
        _state.update { s ->
            if (s.photos.size < 5) s.copy(photos = s.photos + bitmap) else s
        }
    }
    /**
     * Filters by position, so removing index 1 of [a, b, c] gives [a, c] and later photos shift
     * down one; an index outside the list leaves it unchanged.
     */
    fun removePhoto(index: Int) { _state.update { it.copy(photos = it.photos.filterIndexed { i, _ -> i != index }) } }

    // --- Arrivée sur site ---
    fun recordArrival() {
        // State is read once, so the phase chosen here is the one used by the launched call below.
        val s = _state.value
        // ISO-8601 instant in UTC, the same form the validations send as their arrival time.
        val arrivalIso = Instant.now().toString()
        // Last known location; it may be null, and then the body carries only the timestamp.
        val location = locationTracker.getCurrentLocation().value

        // The arrival time is set locally before the network call and whatever its result, so a
        // later validation sends it even if this post fails.
        if (s.phase == DeliveryPhase.PICKUP) {
            _state.update { it.copy(pickupArrivalTime = arrivalIso) }
        } else {
            _state.update { it.copy(deliveryArrivalTime = arrivalIso) }
        }

        viewModelScope.launch {
            // Exceptions from the post are caught and dropped, so the UI state does not change on
            // failure and nothing is queued.
            try {
                val body = mutableMapOf<String, Any>("timestamp" to arrivalIso)
                if (location != null) {
                    body["latitude"] = location.latitude
                    body["longitude"] = location.longitude
                }
                if (s.phase == DeliveryPhase.PICKUP) {
                    api.deliveryNotePickupArrival(s.deliveryNoteId, body)
                } else {
                    api.deliveryNoteDeliveryArrival(s.deliveryNoteId, body)
                }
            } catch (_: Exception) { }
        }
    }

    // --- Pickup Validation ---
    fun validatePickup() {
        // Snapshot taken at tap time: edits made while uploads run reach neither this request nor
        // the pending copy.
        val s = _state.value
        viewModelScope.launch(saveFailed) {
            // isLoading stays true until showTemporarySuccess or the saveFailed handler clears it.
            _state.update { it.copy(isLoading = true, error = null) }
            val location = locationTracker.getCurrentLocation().value
            // Without a recorded arrival, the validation time is sent in its place.
            val arrivalTime = s.pickupArrivalTime ?: Instant.now().toString()

            // Connectivity is checked once before any upload; a connection lost midway is handled
            // by the catch below instead.
            if (!networkMonitor.isConnected.value) {
                // Keeps the raw bitmaps and fields, not upload URLs, and turns a blank contact
                // name into null.
                pendingValidationStore.savePickup(
                    deliveryNoteId = s.deliveryNoteId,
                    contactName = s.pickupContactName.takeIf { it.isNotBlank() },
                    contactAbsent = s.pickupContactAbsent,
                    timestamp = arrivalTime,
                    latitude = location?.latitude,
                    longitude = location?.longitude,
                    contactSignature = s.pickupSignatureContact,
                    driverSignature = s.pickupSignatureDriver
                )
                showTemporarySuccess("Enlèvement sauvegardé hors ligne")
                // This is set after showTemporarySuccess, so for a moment the success banner shows
                // without this flag.
                _state.update { it.copy(savedOffline = true) }
                return@launch
            }

            // Signature uploads return null instead of throwing, as a failed async child would cancel
            // this coroutine. A signature whose upload gives no URL throws here, so the catch below
            // keeps the whole validation for a later replay.
            try {
                // Upload signatures
                val contactSigUrl = s.pickupSignatureContact?.let {
                    // Both signature uploads start before either is awaited, so they run at the
                    // same time.
                    async { uploadSignature(it, "pickup_contact.jpg") }
                }
                val driverSigUrl = s.pickupSignatureDriver?.let {
                    async { uploadSignature(it, "pickup_driver.jpg") }
                }

                // A null Deferred means no signature was drawn and gives a null URL, which the
                // JSON omits; a Deferred that yields null throws instead.
                val shipperSigUrl = contactSigUrl?.let { it.await() ?: throw Exception("Signature upload failed") }
                val pickupDriverSigUrl = driverSigUrl?.let { it.await() ?: throw Exception("Signature upload failed") }

                // Build JSON body
                val json = JSONObject().apply {
                    // The body holds only keys that have values: a blank contact name, a missing
                    // signature or an unknown location leaves its key out.
                    put("pickupArrivalAt", arrivalTime)
                    s.pickupContactName.takeIf { it.isNotBlank() }?.let { put("shipperContactName", it) }
                    shipperSigUrl?.let { put("shipperSignature", it) }
                    pickupDriverSigUrl?.let { put("driverSignaturePickup", it) }
                    location?.let {
                        put("latitude", it.latitude)
                        put("longitude", it.longitude)
                    }
                }

                val body = json.toString().toRequestBody("application/json".toMediaType())
                // Any exception here lands in the catch after the uploads have already run, so the
                // pending copy keeps the bitmaps rather than these URLs.
                api.deliveryNotePickupComplete(s.deliveryNoteId, body)

                // Bumped only after the server call returns without throwing; neither offline path
                // touches it.
                AppStateHolder.homeRefreshTrigger.value++
                showTemporarySuccess("Enlèvement validé")
            } catch (e: Exception) {
                // Same payload as the offline branch above, built from the same snapshot and
                // location.
                pendingValidationStore.savePickup(
                    deliveryNoteId = s.deliveryNoteId,
                    contactName = s.pickupContactName.takeIf { it.isNotBlank() },
                    contactAbsent = s.pickupContactAbsent,
                    timestamp = arrivalTime,
                    latitude = location?.latitude,
                    longitude = location?.longitude,
                    contactSignature = s.pickupSignatureContact,
                    driverSignature = s.pickupSignatureDriver
                )
                showTemporarySuccess("Enlèvement sauvegardé hors ligne")
                _state.update { it.copy(savedOffline = true) }
            }
        }
    }

    fun validateDelivery() {
        val s = _state.value
        viewModelScope.launch(saveFailed) {
            _state.update { it.copy(isLoading = true, error = null) }
            val location = locationTracker.getCurrentLocation().value
            val arrivalTime = s.deliveryArrivalTime ?: Instant.now().toString()
            // Computed once and shared by the pending copy and the JSON body.
            val recipientName = s.deliveryContactName.takeIf { it.isNotBlank() }

            if (!networkMonitor.isConnected.value) {
                pendingValidationStore.saveDelivery(
                    deliveryNoteId = s.deliveryNoteId,
                    contactName = recipientName,
                    contactAbsent = s.deliveryContactAbsent,
                    timestamp = arrivalTime,
                    latitude = location?.latitude,
                    longitude = location?.longitude,
                    contactSignature = s.deliverySignatureContact,
                    driverSignature = s.deliverySignatureDriver,
                    photos = s.photos
                )
                showTemporarySuccess("Livraison sauvegardée hors ligne")
                _state.update { it.copy(savedOffline = true) }
                return@launch
            }

            // Photo uploads run in parallel and keep their order. A failed photo throws once all
            // are done, so the catch below keeps the validation with every photo.
            try {
                // Upload photos in parallel
                val photoUrls = s.photos.mapIndexed { i, bmp ->
                    async { uploadJpeg(bmp, "photo_$i.jpg") }
                }.awaitAll().requireNoNulls()

                // Upload signatures
                val contactSigUrl = s.deliverySignatureContact?.let {
                    async { uploadSignature(it, "delivery_contact.jpg") }
                }
                val driverSigUrl = s.deliverySignatureDriver?.let {
                    async { uploadSignature(it, "delivery_driver.jpg") }
                }

                val recipientSigUrl = contactSigUrl?.let { it.await() ?: throw Exception("Signature upload failed") }
                val deliveryDriverSigUrl = driverSigUrl?.let { it.await() ?: throw Exception("Signature upload failed") }

                // Build JSON body
                val json = JSONObject().apply {
                    put("deliveryArrivalAt", arrivalTime)
                    // noRecipient is always sent, true or false, whereas the pickup body has no
                    // absent flag.
                    put("noRecipient", s.deliveryContactAbsent)
                    recipientName?.let { put("recipientName", it) }
                    recipientSigUrl?.let { put("recipientSignature", it) }
                    deliveryDriverSigUrl?.let { put("driverSignature", it) }
                    location?.let {
                        put("latitude", it.latitude)
                        put("longitude", it.longitude)
                    }
                    // With no photos the key is left out rather than sent as an empty array.
                    if (photoUrls.isNotEmpty()) put("photos", JSONArray(photoUrls))
                }

                val body = json.toString().toRequestBody("application/json".toMediaType())
                api.deliveryNoteValidate(s.deliveryNoteId, body)

                AppStateHolder.homeRefreshTrigger.value++
                showTemporarySuccess("Livraison validée")
            } catch (e: Exception) {
                pendingValidationStore.saveDelivery(
                    deliveryNoteId = s.deliveryNoteId,
                    contactName = recipientName,
                    contactAbsent = s.deliveryContactAbsent,
                    timestamp = arrivalTime,
                    latitude = location?.latitude,
                    longitude = location?.longitude,
                    contactSignature = s.deliverySignatureContact,
                    driverSignature = s.deliverySignatureDriver,
                    photos = s.photos
                )
                showTemporarySuccess("Livraison sauvegardée hors ligne")
                _state.update { it.copy(savedOffline = true) }
            }
        }
    }

    /**
     * Signatures are sent at JPEG quality 50 and photos at 70; both post the bytes as the
     * multipart field "file" under the given filename and return the response's url.
     */
    private suspend fun uploadSignature(bitmap: Bitmap, filename: String): String? {
        return try {
            val bytes = bitmapToJpeg(bitmap, 50)
            val requestBody = bytes.toRequestBody("image/jpeg".toMediaType())
            val part = MultipartBody.Part.createFormData("file", filename, requestBody)
            val response = api.uploadFile(part)
            response.url
        } catch (e: Exception) {
            // Only the message is logged, and the caller gets null.
            Log.e(TAG, "Signature upload failed: ${e.message}")
            null
        }
    }

    private suspend fun uploadJpeg(bitmap: Bitmap, filename: String): String? {
        return try {
            // Quality 70 keeps photos sharper than the quality-50 signatures, at a larger upload
            // size.
            val bytes = bitmapToJpeg(bitmap, 70)
            val requestBody = bytes.toRequestBody("image/jpeg".toMediaType())
            val part = MultipartBody.Part.createFormData("file", filename, requestBody)
            val response = api.uploadFile(part)
            response.url
        } catch (e: Exception) {
            Log.e(TAG, "Photo upload failed: ${e.message}")
            null
        }
    }

    private fun bitmapToPng(bitmap: Bitmap): ByteArray {
        val stream = ByteArrayOutputStream()
        // PNG is lossless, and Android ignores the quality value for it.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
        return stream.toByteArray()
    }

    private fun bitmapToJpeg(bitmap: Bitmap, quality: Int): ByteArray {
        val stream = ByteArrayOutputStream()
        // The whole encoded image is built in memory; quality runs from 0 to 100, and lower values
        // give smaller files.
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream)
        return stream.toByteArray()
    }

    /**
     * This also clears isLoading, so every finished path must end here. In the delivery phase,
     * the banner hides itself after 2000 ms. In pickup, it stays until other code clears it.
     */
    private fun showTemporarySuccess(message: String) {
        // All three fields change in one update, so observers never see isLoading cleared without
        // the message.
        _state.update { it.copy(isLoading = false, showSuccess = true, successMessage = message) }
        // No method changes the phase after construction, so this branch is fixed for the life of
        // the ViewModel.
        if (_state.value.phase == DeliveryPhase.DELIVERY) {
            // The timer runs on viewModelScope and is cancelled if the ViewModel is cleared first;
            // two successes at 0 ms and 1500 ms would both be hidden at 2000 ms by the first
            // timer.
            viewModelScope.launch {
                delay(2000)
                _state.update { it.copy(showSuccess = false) }
            }
        }
    }
}

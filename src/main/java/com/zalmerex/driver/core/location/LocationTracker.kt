package com.zalmerex.driver.core.location

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import android.util.Log
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * GPS fixes from the framework LocationManager, handed to the uploader while tracking. One
 * instance for the app: the foreground service drives it and the profile shows its state.
 */
@Singleton
class LocationTracker @Inject constructor(
    @ApplicationContext context: Context,
    private val locationUploader: LocationUploader,
) : LocationListener {
    companion object {
        private const val TAG = "LocationTracker"
        private const val INTERVAL_MS = 5_000L
    }

    private val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    private val currentLocation = MutableStateFlow<Location?>(null)

    private val _isTracking = MutableStateFlow(false)
    val isTracking: StateFlow<Boolean> = _isTracking.asStateFlow()

    private val _positionsSentCount = MutableStateFlow(0)
    val positionsSentCount: StateFlow<Int> = _positionsSentCount.asStateFlow()

    private val _lastSentAt = MutableStateFlow<Long?>(null)
    val lastSentAt: StateFlow<Long?> = _lastSentAt.asStateFlow()

    init {
        LocationModule.provideLocationTrackerAndWire(this, locationUploader)
    }

    fun getCurrentLocation(): StateFlow<Location?> = currentLocation.asStateFlow()

    /** Without the location permission nothing starts and isTracking stays false. */
    @SuppressLint("MissingPermission")
    fun start() {
        if (_isTracking.value) return
        try {
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, INTERVAL_MS, 0f, this, Looper.getMainLooper())
            locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)?.let { currentLocation.value = it }
        } catch (e: SecurityException) {
            Log.w(TAG, "Location permission missing", e)
            return
        }
        locationUploader.startUploading()
        _isTracking.value = true
    }

    fun stop() {
        locationManager.removeUpdates(this)
        locationUploader.stopUploading()
        _isTracking.value = false
    }

    override fun onLocationChanged(location: Location) {
        currentLocation.value = location
        locationUploader.didReceiveLocation(location)
    }

    /** Called by the uploader after each position the server accepted. */
    fun didSendPosition() {
        _positionsSentCount.value += 1
        _lastSentAt.value = System.currentTimeMillis()
    }
}

package com.zalmerex.driver.core.location

import android.Manifest
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ServiceInfo
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.core.app.ServiceCompat
import androidx.core.content.ContextCompat
import com.zalmerex.driver.R
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/** Keeps GPS tracking alive during a shift, with a persistent notification on channel gps_tracking. */
@AndroidEntryPoint
class LocationForegroundService : Hilt_LocationForegroundService() {

    @Inject lateinit var locationTracker: LocationTracker

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val notification = NotificationCompat.Builder(this, CHANNEL_GPS)
            .setContentTitle(getString(R.string.gps_notification_title))
            .setContentText(getString(R.string.gps_notification_body))
            .setSmallIcon(R.drawable.ic_notification)
            .setOngoing(true)
            .build()
        ServiceCompat.startForeground(this, NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION)
        locationTracker.start()
        return Service.START_STICKY
    }

    override fun onDestroy() {
        locationTracker.stop()
        super.onDestroy()
    }

    companion object {
        private const val CHANNEL_GPS = "gps_tracking"
        private const val NOTIFICATION_ID = 1001

        /** Starts only with a location permission: without it the shift runs untracked. */
        fun start(context: Context) {
            val granted = listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                .any { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }
            if (granted) ContextCompat.startForegroundService(context, Intent(context, LocationForegroundService::class.java))
        }

        fun stop(context: Context) {
            context.stopService(Intent(context, LocationForegroundService::class.java))
        }
    }
}

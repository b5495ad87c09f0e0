/*
 * Sets up process-wide services at application start: error and performance reporting,
 * notification channels, and scheduling of the offline sync worker. It also serves as the
 * WorkManager configuration provider, so workers are created by the Hilt factory, and as Coil's
 * image loader factory, so image requests go through the injected OkHttpClient.
 */
package com.zalmerex.driver

import android.app.NotificationChannel
import android.app.NotificationManager
import androidx.hilt.work.HiltWorkerFactory
import androidx.work.Configuration
import coil.ImageLoader
import coil.ImageLoaderFactory
import com.zalmerex.driver.core.storage.OfflineSyncWorker
import dagger.hilt.android.HiltAndroidApp
import io.sentry.android.core.SentryAndroid
import javax.inject.Inject
import okhttp3.OkHttpClient

@HiltAndroidApp
class ZalmeRexApp : Hilt_ZalmeRexApp(), Configuration.Provider, ImageLoaderFactory {

    /**
     * Injected during super.onCreate, so these are usable only after that call; the WorkManager
     * configuration and image loader read them on demand.
     */
    @Inject lateinit var workerFactory: HiltWorkerFactory
    @Inject lateinit var okHttpClient: OkHttpClient

    override fun onCreate() {
        super.onCreate()
        // Runs first so failures in the following startup steps can be reported.
        initSentry()
        createNotificationChannels()
        OfflineSyncWorker.schedule(this)
    }

    private fun initSentry() {
        SentryAndroid.init(this) { options ->
            // An empty DSN (the default in BuildConfig) leaves Sentry disabled.
            options.dsn = BuildConfig.SENTRY_DSN
            options.environment = "production"
            // Release name is a fixed string, not read from the build, so it must be updated by
            // hand for each version.
            options.release = "com.zalmerex.driver@1.0.0+1"
            // Samples 20% of transactions for performance tracing.
            options.tracesSampleRate = 0.2
            options.isAnrEnabled = true
            options.isEnableAutoSessionTracking = true
            options.setTag("platform", "android")
        }
    }

    // Configuration WorkManager avec Hilt
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder()
            .setWorkerFactory(workerFactory)
            .build()

    /**
     * Sharing the injected client gives image loading the same connection pool and interceptors as
     * the rest of the app.
     */
    override fun newImageLoader(): ImageLoader = ImageLoader.Builder(this)
        .okHttpClient(okHttpClient)
        .crossfade(true)
        .build()

    private fun createNotificationChannels() {
        // If the service is unavailable, no channels are created and startup continues.
        val manager = getSystemService(NotificationManager::class.java) ?: return

        // Re-creating an existing channel id updates its name and description, but importance set
        // on first creation stays as the user left it.
        manager.createNotificationChannels(
            listOf(
                // Channel missions
                NotificationChannel(
                    CHANNEL_MISSIONS,
                    getString(R.string.channel_missions),
                    NotificationManager.IMPORTANCE_HIGH
                ).apply {
                    description = "Notifications de nouvelles missions"
                },

                // Channel sync
                NotificationChannel(
                    CHANNEL_SYNC,
                    getString(R.string.channel_sync),
                    NotificationManager.IMPORTANCE_LOW
                ).apply {
                    description = "Notifications de synchronisation offline"
                },

                // Channel GPS
                NotificationChannel(
                    CHANNEL_GPS,
                    getString(R.string.channel_gps),
                    NotificationManager.IMPORTANCE_LOW
                ).apply {
                    description = "Notification du service GPS"
                }
            )
        )
    }

    /**
     * Channel ids used when posting notifications; renaming one registers a new channel, and user
     * settings on the old one do not carry over.
     */
    companion object {
        const val CHANNEL_MISSIONS = "missions"
        const val CHANNEL_SYNC = "sync"
        const val CHANNEL_GPS = "gps_tracking"
    }
}

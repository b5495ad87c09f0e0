/*
 * Checks application start-up in one pass. The manifest's ZalmeRexApp must have its worker factory
 * and HTTP client, exactly three notification channels and one enqueued unique sync job.
 * MainActivity must get a generated component, and two LocationForegroundService instances must
 * share one tracker.
 */
package com.zalmerex.driver

import android.app.NotificationManager
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.zalmerex.driver.core.location.LocationForegroundService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun `the manifest's application starts with its graph, channels and periodic sync, and MainActivity gets its component`() {
        val app = ApplicationProvider.getApplicationContext<ZalmeRexApp>()
        assertNotNull(app.workerFactory)
        assertNotNull(app.okHttpClient)
        val channels = app.getSystemService(NotificationManager::class.java)!!.notificationChannels.map { it.id }
        assertEquals(setOf("missions", "sync", "gps_tracking"), channels.toSet())
        // single() fails unless exactly one work item is registered under that unique name.
        val sync = WorkManager.getInstance(app).getWorkInfosForUniqueWork("zalmerex_offline_sync").get().single()
        assertEquals(WorkInfo.State.ENQUEUED, sync.state)

        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            scenario.onActivity { assertNotNull(it.generatedComponent()) }
        }
        // Two separately created services receiving the very same tracker instance shows that it
        // is provided as one shared object.
        val trackers = List(2) { Robolectric.buildService(LocationForegroundService::class.java).create().get().locationTracker }
        assertSame(trackers[0], trackers[1])
    }
}

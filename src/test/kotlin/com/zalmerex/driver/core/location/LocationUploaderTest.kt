/*
 * Checks LocationUploader's throttling and its offline queue against a BackendStub, with a session
 * logged in first. Robolectric's clock is moved an hour forward at construction and then stepped
 * by hand, so the upload interval depends only on ShadowSystemClock. Uploads finish on other
 * threads, so the tests poll the stub for what arrived. The after hook clears
 * AppStateHolder.activeMissionId, which is shared across the process and would otherwise change
 * the interval in the next test.
 */
package com.zalmerex.driver.core.location

import android.app.Application
import android.location.Location
import android.location.LocationManager
import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonObject
import com.zalmerex.driver.AppStateHolder
import com.zalmerex.driver.core.AppGraph
import com.zalmerex.driver.core.DRIVER
import com.zalmerex.driver.core.PASSWORD
import com.zalmerex.driver.core.setOnline
import com.zalmerex.stubs.BackendStub
import java.io.File
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSystemClock

/** core.location is instrumented so that its System.currentTimeMillis follows Robolectric's clock. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, instrumentedPackages = ["com.zalmerex.driver.core.location"])
class LocationUploaderTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val stub = BackendStub.start()
    private val graph = AppGraph(context, stub.baseUrl())
    private val uploader = LocationUploader(context, graph.api, graph.networkMonitor, graph.gson)

    init {
        ShadowSystemClock.advanceBy(Duration.ofHours(1)) // Robolectric's clock starts at 100 ms
    }

    @After
    fun stop() {
        AppStateHolder.activeMissionId.value = null
        stub.stop()
    }

    private fun fix(latitude: Double) = Location(LocationManager.GPS_PROVIDER).also {
        it.latitude = latitude
        it.longitude = -0.56
        it.speed = 10f
        it.accuracy = 5f
    }

    /**
     * Polls up to 100 times at 50 ms, about five seconds, and returns quietly on timeout, leaving
     * the assertion that follows to fail.
     */
    private fun await(check: () -> Boolean) {
        repeat(100) { if (check()) return; Thread.sleep(50) }
    }

    private fun positions(count: Int): List<JsonObject> {
        await { stub.positions().size >= count }
        return stub.positions()
    }

    @Test
    fun `positions go every 30 s, every 15 s with an active mission, and the tracker counts them`() = runBlocking {
        graph.authManager.login(DRIVER, PASSWORD)
        val tracker = LocationTracker(context, uploader)
        uploader.startUploading()

        uploader.didReceiveLocation(fix(47.0))
        positions(1)
        // At 20 s the second fix falls inside the 30 s interval and is dropped; once a mission is
        // active the interval is 15 s, so the third fix, at the same 20 s, goes out.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(20))
        uploader.didReceiveLocation(fix(47.1))
        AppStateHolder.activeMissionId.value = "mis-102"
        uploader.didReceiveLocation(fix(47.2))

        val sent = positions(2)
        assertEquals(listOf(47.0, 47.2), sent.map { it["latitude"].asDouble })
        // Speed is sent in km/h: 10 m/s times 3.6 gives 36.
        assertEquals(36, sent[0]["speed"].asInt)
        assertEquals("mis-102", sent[1]["missionId"].asString)
        await { tracker.positionsSentCount.value == 2 }
        assertEquals(2, tracker.positionsSentCount.value)
    }

    @Test
    fun `a fix taken offline is queued and sent once uploading restarts online`() = runBlocking {
        graph.authManager.login(DRIVER, PASSWORD)
        uploader.startUploading()
        // Going offline before the fix makes the uploader write it to gps_offline_queue.json in
        // filesDir instead of posting it.
        setOnline(context, false)
        uploader.didReceiveLocation(fix(47.3))
        val queue = File(context.filesDir, "gps_offline_queue.json")
        await { queue.exists() && queue.readText().contains("47.3") }
        assertTrue(stub.positions().isEmpty())

        setOnline(context, true)
        // Restarting uploads while online is what flushes the queued fix; being back online on its
        // own is not relied on here.
        uploader.stopUploading()
        uploader.startUploading()
        assertEquals(47.3, positions(1).single()["latitude"].asDouble, 0.0)
    }
}

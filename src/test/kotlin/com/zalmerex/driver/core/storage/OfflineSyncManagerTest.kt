/*
 * Checks that OfflineSyncManager, after a real login, replays the actions queued in
 * OfflineQueueManager against the stub. Each action must go out on the path and HTTP method it was
 * enqueued with, and the queue must be empty afterwards.
 */
package com.zalmerex.driver.core.storage

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.zalmerex.driver.core.AppGraph
import com.zalmerex.driver.core.DRIVER
import com.zalmerex.driver.core.PASSWORD
import com.zalmerex.stubs.BackendStub
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OfflineSyncManagerTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val stub = BackendStub.start()

    @After
    fun stop() = stub.stop()

    @Test
    fun `queued actions are replayed on their stored endpoints with their methods`() = runBlocking {
        val graph = AppGraph(context, stub.baseUrl())
        graph.authManager.login(DRIVER, PASSWORD)
        // The Room database comes from the app's own module and is closed at the end of the test.
        val database = DatabaseModule.provideAppDatabase(context)
        val queue = OfflineQueueManager(DatabaseModule.provideOfflineActionDao(database), graph.gson)
        val sync = OfflineSyncManager(context, queue, PendingValidationStore(context, graph.gson), graph.networkMonitor, graph.api)

        // PATCH, POST and a DELETE with no body cover the ways a stored action is replayed; the
        // stub's state after sync shows that each of them arrived.
        queue.enqueue("/api/missions/mis-101/status", "PATCH", mapOf("status" to "IN_TRANSIT"))
        queue.enqueue("/api/delivery-notes/dn-201/pickup-arrival", "POST", mapOf("timestamp" to "2025-03-04T08:00:00Z"))
        queue.enqueue("/api/delivery-notes/dn-205", "DELETE")
        sync.sync()

        assertEquals("IN_TRANSIT", stub.mission("mis-101")["status"].asString)
        assertEquals("2025-03-04T08:00:00Z", stub.deliveryNote("dn-201")["pickupArrivalAt"].asString)
        assertNull(stub.deliveryNote("dn-205"))
        // A pending count of zero shows that sync removed all three actions from the queue.
        assertEquals(0, queue.getPendingCount())
        database.close()
    }
}

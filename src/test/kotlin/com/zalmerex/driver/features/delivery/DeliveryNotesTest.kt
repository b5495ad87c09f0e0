/*
 * Exercises the delivery view models against a BackendStub, with a logged-in graph for each test
 * and a main looper that the test runs by hand. DeliveryNoteListViewModel is checked for day
 * selection when replies arrive out of order or fail. DeliveryNoteDetailViewModel is checked for
 * the PDF download. DeliveryViewModel is checked for pickup and delivery validation: online, after
 * a failed upload, and offline. The offline paths share one PendingValidationStore with the
 * OfflineSyncManager built later in the same test, so what the view model saved is what the replay
 * reads.
 */
package com.zalmerex.driver.features.delivery

import android.app.Application
import android.graphics.Bitmap
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import com.zalmerex.driver.core.AppGraph
import com.zalmerex.driver.core.awaitMain
import com.zalmerex.driver.core.DRIVER
import com.zalmerex.driver.core.PASSWORD
import com.zalmerex.driver.core.extensions.DateFormatters
import com.zalmerex.driver.core.location.LocationTracker
import com.zalmerex.driver.core.location.LocationUploader
import com.zalmerex.driver.core.network.ApiEndpoints
import com.zalmerex.driver.core.setOnline
import com.zalmerex.driver.core.storage.DatabaseModule
import com.zalmerex.driver.core.storage.DriverSignatureStore
import com.zalmerex.driver.core.storage.OfflineQueueManager
import com.zalmerex.driver.core.storage.OfflineSyncManager
import com.zalmerex.driver.core.storage.PendingValidationStore
import com.zalmerex.stubs.BackendStub
import java.io.IOException
import java.time.LocalDate
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DeliveryNotesTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val stub = BackendStub.start()
    private val graph = AppGraph(context, stub.baseUrl())
    private val store = PendingValidationStore(context, graph.gson)

    @Before
    fun login() = runBlocking { graph.authManager.login(DRIVER, PASSWORD) }

    @After
    fun stop() = stub.stop()

    /** viewModelScope runs on the main looper, the HTTP replies on OkHttp threads. */
    private fun await(check: () -> Boolean) = awaitMain(done = check)

    /**
     * Builds a DeliveryViewModel for one note and phase through the noteId and phase keys of a
     * SavedStateHandle. api can be swapped for a client that fails some calls, while the location
     * uploader keeps the normal API.
     */
    private fun workflow(noteId: String, phase: String, api: ApiEndpoints = graph.api) = DeliveryViewModel(
        SavedStateHandle(mapOf("noteId" to noteId, "phase" to phase)), api, graph.networkMonitor,
        LocationTracker(context, LocationUploader(context, graph.api, graph.networkMonitor, graph.gson)),
        store, DriverSignatureStore(context)
    )

    /**
     * Reads a note back from the stub through the app's own API, blocking the test thread until it
     * arrives.
     */
    private fun note(id: String) = runBlocking { graph.api.getDeliveryNote(id).data!! }

    /**
     * A blank 40 by 20 bitmap serves as both a signature and a photo.
     */
    private fun signature() = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888)

    @Test
    fun `the list shows the delivered notes of the chosen day, whatever the order or failure of the replies`() {
        val today = LocalDate.now()
        var held: String? = null
        var failed: String? = null
        val release = CountDownLatch(1)
        // The interceptor is keyed on the from query parameter: a request for the held day waits
        // up to five seconds on the latch, and a request for the failed day throws IOException, as
        // a lost network would.
        val client = graph.client { chain ->
            val day = chain.request().url.queryParameter("from")
            if (day == held) release.await(5, TimeUnit.SECONDS)
            if (day == failed) throw IOException("Pas de réseau")
            chain.proceed(chain.request())
        }
        val vm = DeliveryNoteListViewModel(graph.api(client))
        val ids = { vm.state.value.notes.map { it.id } }
        // The list loads before any date is chosen, and this first reply holds only dn-203.
        await { !vm.state.value.isLoading && vm.state.value.notes.isNotEmpty() }
        assertEquals(listOf("dn-203"), ids())
        vm.selectDate(today.minusDays(1))
        await { ids() == listOf("dn-204") }

        // Today's reply comes after that of the day chosen next.
        held = DateFormatters.toIso(today)
        // Today's request is held while yesterday is chosen right after it, so yesterday's reply
        // arrives first; today's late reply must not replace the list, which stays on yesterday's
        // note.
        vm.selectDate(today)
        vm.selectDate(today.minusDays(1))
        await { !vm.state.value.isLoading }
        release.countDown()
        // First waits until the held call has finished on OkHttp, then one more looper pass lets
        // its late result reach the view model before the check.
        await { client.dispatcher.runningCallsCount() == 0 }
        await { true }
        assertEquals(listOf("dn-204"), ids())

        // A failing day empties the list and sets an error, rather than keeping the notes of the
        // day before.
        failed = DateFormatters.toIso(today.minusDays(2))
        vm.selectDate(today.minusDays(2))
        await { !vm.state.value.isLoading }
        assertEquals(emptyList<String>(), ids())
        assertNotNull(vm.state.value.error)
    }

    @Test
    fun `the detail loads the note and writes its PDF to the cache`() {
        // The detail view model reads the note id from the id key of its SavedStateHandle.
        val vm = DeliveryNoteDetailViewModel(SavedStateHandle(mapOf("id" to "dn-203")), graph.api, okhttp3.OkHttpClient(), context)
        await { vm.state.value.note != null }
        vm.downloadPdf()
        await { vm.state.value.pdfFile != null }
        val file = vm.state.value.pdfFile!!
        assertEquals("CMR-CMR-2024-0203.pdf", file.name)
        // The first four bytes, %PDF, show that the cached file is a PDF.
        assertEquals("%PDF", file.readBytes().copyOf(4).decodeToString())
    }

    @Test
    fun `pickup then delivery reach the server, and the first driver signature becomes the profile's`() {
        setOnline(context, true)
        val pickup = workflow("dn-205", "pickup")
        pickup.recordArrival()
        pickup.setPickupSignatureDriver(signature())
        // Setting the first driver signature also stores it in DriverSignatureStore, where the
        // delivery workflow built next finds it.
        assertTrue(pickup.signatureStore.hasSignature)
        pickup.validatePickup()
        await { pickup.state.value.showSuccess }
        val picked = note("dn-205")
        assertEquals("IN_TRANSIT", picked.status)
        assertEquals(pickup.state.value.pickupArrivalTime, picked.pickupArrivalAt)
        assertNotNull(picked.pickupSignatureDriver)

        val delivery = workflow("dn-205", "delivery")
        assertEquals(4, delivery.state.value.totalSteps)
        // The delivery view model is built fresh, yet it starts with the driver signature stored
        // during the pickup.
        assertNotNull(delivery.state.value.deliverySignatureDriver) // offered from the profile
        // Six photos are added and one is removed, which leaves four, so at most five photos are
        // kept.
        repeat(6) { delivery.addPhoto(signature()) }
        delivery.removePhoto(0)
        assertEquals(4, delivery.state.value.photos.size)
        delivery.validateDelivery()
        await { delivery.state.value.showSuccess }
        val delivered = note("dn-205")
        assertEquals("DELIVERED", delivered.status)
        assertEquals(4, delivered.deliveryPhotos?.size)
        // An empty store shows that nothing was left pending once the online validation succeeded.
        assertTrue(store.loadAll().isEmpty())
    }

    @Test
    fun `a failed upload keeps the validation pending, and the replay sends it only with its files`() {
        setOnline(context, true)
        // This client throws only on /api/upload, so signature and photo uploads fail while every
        // other call reaches the stub.
        val noUploads = graph.api(graph.client { chain ->
            if (chain.request().url.encodedPath == "/api/upload") throw IOException("Pas de réseau")
            chain.proceed(chain.request())
        })
        val pickup = workflow("dn-205", "pickup", noUploads)
        pickup.setPickupSignatureDriver(signature())
        pickup.validatePickup()
        await { pickup.state.value.savedOffline }
        val delivery = workflow("dn-206", "delivery", noUploads)
        // The null removes any driver signature offered from the store, which leaves the photo as
        // the only file to upload.
        delivery.setDeliverySignatureDriver(null)
        delivery.addPhoto(signature())
        delivery.validateDelivery()
        await { delivery.state.value.savedOffline }
        // Neither note changed status, so neither validation was sent without its files.
        assertEquals(listOf("DRAFT", "IN_TRANSIT"), listOf(note("dn-205").status, note("dn-206").status))

        val queue = OfflineQueueManager(DatabaseModule.provideOfflineActionDao(DatabaseModule.provideAppDatabase(context)), graph.gson)
        // A replay while uploads still fail keeps both validations pending; the second replay,
        // with the normal API, sends them along with their files.
        runBlocking { OfflineSyncManager(context, queue, store, graph.networkMonitor, noUploads).sync() }
        assertEquals(2, store.pendingCount.value)
        runBlocking { OfflineSyncManager(context, queue, store, graph.networkMonitor, graph.api).sync() }
        assertNotNull(note("dn-205").pickupSignatureDriver)
        assertEquals(1, note("dn-206").deliveryPhotos?.size)
    }

    @Test
    fun `offline, the validation is kept with its fields and counted, then replayed once back online`() {
        // The device is offline from the start, so validateDelivery saves the validation instead
        // of calling the server.
        setOnline(context, false)
        val vm = workflow("dn-206", "delivery")
        vm.recordArrival()
        vm.updateDeliveryContactName("M. Petit")
        vm.setDeliverySignatureDriver(signature())
        vm.addPhoto(signature())
        vm.validateDelivery()
        await { vm.state.value.savedOffline }
        assertEquals(1, store.pendingCount.value)
        val saved = store.loadAll().single()
        // The saved record takes the arrival time recorded by the view model as its timestamp, and
        // the replay sends it as deliveryArrivalAt.
        assertEquals(listOf("dn-206", "delivery", "M. Petit", vm.state.value.deliveryArrivalTime),
            listOf(saved.deliveryNoteId, saved.phase, saved.contactName, saved.timestamp))
        assertEquals(1, saved.photoFiles.size)
        assertEquals("IN_TRANSIT", note("dn-206").status)

        setOnline(context, true)
        // A fresh queue over the app's database is passed to sync along with the same store that
        // the view model wrote to.
        val queue = OfflineQueueManager(DatabaseModule.provideOfflineActionDao(DatabaseModule.provideAppDatabase(context)), graph.gson)
        runBlocking { OfflineSyncManager(context, queue, store, graph.networkMonitor, graph.api).sync() }
        val delivered = stub.deliveryNote("dn-206")
        assertEquals(listOf("DELIVERED", "M. Petit", saved.timestamp, 1), listOf(delivered.get("status").asString,
            delivered.get("deliveryContactName").asString, delivered.get("deliveryArrivalAt").asString, delivered.getAsJsonArray("deliveryPhotos").size()))
        assertEquals(0, store.pendingCount.value)
    }
}

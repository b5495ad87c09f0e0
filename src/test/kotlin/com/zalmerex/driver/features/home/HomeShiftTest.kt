/*
 * Robolectric tests that run the shift, home dashboard and onboarding checklist view models
 * against a BackendStub, with the seeded driver logged in before each test. JUnit builds a new
 * instance for each test method, so each test gets its own stub and fresh server state. View-model
 * coroutines resume on the main looper while replies arrive on other threads, so each check first
 * pumps the looper through settle. gpsCalls drains Robolectric's service queues, so each call
 * reports only what happened since the previous one.
 */
package com.zalmerex.driver.features.home

import android.Manifest
import android.app.Application
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.zalmerex.driver.AppStateHolder
import com.zalmerex.driver.core.AppGraph
import com.zalmerex.driver.core.awaitMain
import com.zalmerex.driver.core.DRIVER
import com.zalmerex.driver.core.PASSWORD
import com.zalmerex.driver.core.location.LocationForegroundService
import com.zalmerex.driver.core.network.Mission
import com.zalmerex.driver.core.network.Vehicle
import com.zalmerex.driver.core.storage.AppDatabase
import com.zalmerex.driver.core.storage.CacheManager
import com.zalmerex.stubs.BackendStub
import java.time.LocalDate
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Home dashboard, shift and checklist view models against the backend stand-in, signed in as the seeded driver. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HomeShiftTest {
    private val ctx = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Stopped in stop(); a shift opened in one test lives only in that test's stub.
     */
    private val stub = BackendStub.start()
    private val graph = AppGraph(ctx, stub.baseUrl())
    private val api = graph.api

    /**
     * runBlocking holds the test until the login ends, so view models built later send their
     * requests with a session; without one the stub answers every authorized route with 401.
     */
    @Before
    fun login() = runBlocking { graph.authManager.login(DRIVER, PASSWORD) }

    @After
    fun stop() = stub.stop()

    /** Runs the main looper until [done] holds (view-model coroutines resume there). */
    private fun settle(done: () -> Boolean) = awaitMain(timeoutMs = 10_000, done = done)

    /** Starts and stops of LocationForegroundService since the last call. */
    private fun gpsCalls(): Pair<Int, Int> {
        val app = shadowOf(ctx)
        // nextStartedService removes and returns the next queued intent, and its null ends the
        // sequence.
        val started = generateSequence { app.nextStartedService }.toList()
        // A started service other than the location service fails the test; stopped services are
        // only counted.
        started.forEach { assertEquals(LocationForegroundService::class.java.name, it.component!!.className) }
        return started.size to generateSequence { app.nextStoppedService }.count()
    }

    /**
     * The pick step runs only once the fleet list has arrived, so it can read the loaded vehicles.
     */
    private fun startShift(vm: ShiftViewModel, pick: ShiftViewModel.() -> Unit) {
        vm.prepareToStart()
        settle { vm.state.value.vehicles.isNotEmpty() }
        vm.pick()
        vm.startShift()
        settle { vm.state.value.currentShift != null && !vm.state.value.isLoading }
    }

    @Test
    fun `fleet vehicle with typed trailer starts, pauses, resumes and ends the shift with GPS`() {
        // Only this test grants location permission, and only this test checks GPS counts.
        shadowOf(ctx).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val vm = ShiftViewModel(api, ctx)
        settle { gpsCalls().second > 0 } // the first fetch finds no shift and stops GPS
        lateinit var vehicle: Vehicle
        startShift(vm) { vehicle = state.value.vehicles.first(); selectVehicle(vehicle); toggleTrailer(); updateManualTrailerPlate("TR-123-AB") }
        with(vm.state.value) {
            assertEquals(ShiftStatus.ONLINE, shiftStatus)
            assertEquals(vehicle.plateNumber, vehicleDisplay)
            assertEquals("TR-123-AB", trailerDisplay)
            assertFalse(showVehiclePicker)
        }
        // The stub stores on the open shift the vehicleId it was sent, which proves the fleet
        // vehicle went by id.
        assertEquals(vehicle.id, stub.shift(DRIVER)!!.get("vehicleId").asString)
        var starts = 0
        settle { starts += gpsCalls().first; starts == 2 } // the start, then the fetch that follows it

        vm.pauseShift()
        settle { vm.state.value.shiftStatus == ShiftStatus.PAUSED }
        assertEquals("PAUSED", stub.shift(DRIVER)!!.get("status").asString)
        // Pausing stops the service once and starts nothing.
        assertEquals(0 to 1, gpsCalls())

        vm.resumeShift()
        settle { vm.state.value.shiftStatus == ShiftStatus.ONLINE }
        assertEquals(1 to 0, gpsCalls())

        vm.endShift()
        settle { vm.state.value.shiftStatus == ShiftStatus.OFFLINE }
        // The stub moves an ended shift from its open shifts into its history, so the accessor
        // gives null.
        assertNull(stub.shift(DRIVER))
        assertEquals(0 to 1, gpsCalls())
    }

    @Test
    fun `typed plate, brand and trailer start a shift that the checklist then counts`() {
        val vm = ShiftViewModel(api, ctx)
        startShift(vm) { toggleManualEntry(); updateManualPlate("GH-456-IJ"); updateManualBrand("Volvo"); toggleTrailer(); updateManualTrailerPlate("RM-789-KL") }
        val shift = stub.shift(DRIVER)!!
        // The stub keeps the typed plate, the brand and the trailer plate on the shift as sent.
        assertEquals(listOf("GH-456-IJ", "Volvo", "RM-789-KL"), listOf("vehiclePlate", "vehicleBrand", "trailerPlate").map { shift.get(it).asString })

        val checklist = OnboardingChecklistViewModel(ctx, graph.authManager, graph.storage)
        checklist.refresh()
        with(checklist.state.value) {
            // The shift opened just before counts as the first one while no mission is done yet,
            // so the checklist stays shown.
            assertTrue(profileComplete && biometricConfigured && firstShiftDone)
            assertFalse(firstMissionDone)
            assertTrue(shouldShow)
        }
    }

    @Test
    fun `dashboard lists today's missions and standalone CMRs, then today's cached missions when offline`() {
        val db = Room.inMemoryDatabaseBuilder(ctx, AppDatabase::class.java).build()
        val cache = CacheManager(db.cachedMissionDao(), graph.gson)
        val online = HomeViewModel(api, OkHttpClient(), cache)
        settle { !online.state.value.isLoading }
        val ids = online.state.value.todayMissions.map { it.id }
        with(online.state.value) {
            assertEquals(setOf("mis-101", "mis-102", "mis-103", "mis-104"), ids.toSet())
            // Worked numbers: the four missions give 4, and, as the mission list test also shows,
            // mis-102 alone is active and mis-103 alone is completed.
            assertEquals(listOf(4, 1, 1), listOf(totalMissions, activeMissions, completedMissions))
            assertEquals("mis-102", activeMission?.id)
            assertEquals(setOf("dn-205", "dn-206"), standaloneCMRs.map { it.id }.toSet())
        }
        assertEquals(1, AppStateHolder.activeMissionCount.value)
        assertEquals("mis-102", AppStateHolder.activeMissionId.value)

        // The missions list caches the other days it shows too.
        val tomorrow = """{"id":"mis-105","status":"ASSIGNED","plannedDate":"${LocalDate.now().plusDays(1)}"}"""
        // A cached mission for tomorrow lets the offline check prove that only today's missions
        // are shown.
        runBlocking { cache.cacheMissions(listOf(graph.gson.fromJson(tomorrow, Mission::class.java))) }
        // Port 1 of the loopback address has no stub behind it and the new graph has no login, so
        // the requests fail and the dashboard has to fall back on the cache.
        val offline = HomeViewModel(AppGraph(ctx, "http://127.0.0.1:1/").api, OkHttpClient(), cache)
        settle { !offline.state.value.isLoading }
        assertEquals(ids.toSet(), offline.state.value.todayMissions.map { it.id }.toSet())
        db.close()
    }
}

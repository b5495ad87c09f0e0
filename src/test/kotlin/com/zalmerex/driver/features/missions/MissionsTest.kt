/*
 * Robolectric tests of the mission list, its Compose screen, the mission detail actions and the
 * offline fallback, each against its own BackendStub. One CacheManager over an in-memory Room
 * database takes what the view models cache and, in the offline test, missions written to it
 * directly. Tests log in themselves rather than in a @Before, because the offline test stops the
 * stub and never signs in. waitFor pumps the main looper until its condition holds, and names what
 * it waits for.
 */
package com.zalmerex.driver.features.missions

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.zalmerex.driver.AppStateHolder
import com.zalmerex.driver.core.AppGraph
import com.zalmerex.driver.core.awaitMain
import com.zalmerex.driver.core.DRIVER
import com.zalmerex.driver.core.PASSWORD
import com.zalmerex.driver.core.network.ApiEndpoints
import com.zalmerex.driver.core.network.Mission
import com.zalmerex.driver.core.network.PaginatedMissionsResponse
import com.zalmerex.driver.core.storage.AppDatabase
import com.zalmerex.driver.core.storage.CacheManager
import com.zalmerex.stubs.BackendStub
import java.time.LocalDate
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import com.zalmerex.driver.ui.theme.ZalmeRexTheme
import org.junit.After
import org.junit.Rule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MissionsTest {
    @get:Rule val compose = createEmptyComposeRule()
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val stub = BackendStub.start()
    private val graph = AppGraph(context, stub.baseUrl())
    /**
     * Robolectric runs the test on the main thread, where Room refuses queries unless
     * allowMainThreadQueries is set; the runBlocking cache writes below run there.
     */
    private val cache = CacheManager(
        Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).allowMainThreadQueries().build().cachedMissionDao(), graph.gson
    )

    /**
     * Created only when the screen test calls setup(), and destroyed after every test.
     */
    private val activity = Robolectric.buildActivity(ComponentActivity::class.java)

    @After
    fun stop() {
        activity.destroy()
        stub.stop()
    }

    private fun login() = runBlocking { graph.authManager.login(DRIVER, PASSWORD) }

    /** viewModelScope runs on the main looper, the HTTP replies on OkHttp threads. */
    private fun waitFor(what: String, done: () -> Boolean) = awaitMain(what, done = done)

    /**
     * The id goes into a SavedStateHandle, as a navigation argument would.
     */
    private fun detail(id: String) = MissionDetailViewModel(SavedStateHandle(mapOf("id" to id)), graph.api, cache, OkHttpClient(), context)

    @Test
    fun `the list groups the day's missions by status, filters them, and deletes a draft standalone CMR`() {
        login()
        val vm = MissionListViewModel(graph.api, cache)
        waitFor("the day's missions") { !vm.state.value.isLoading && vm.state.value.missions.isNotEmpty() }

        val groups = vm.groupedItems().mapValues { (_, ms) -> ms.map { it.id } }
        // Sections map to lists, so the order inside a section is checked too; the stub returns
        // missions sorted by planned date, then sequenceOrder, then pickup time.
        assertEquals(mapOf(MissionSection.ACTIVE to listOf("mis-102"), MissionSection.ASSIGNED to listOf("mis-101", "mis-104"),
            MissionSection.COMPLETED to listOf("mis-103")), groups)
        assertEquals("mis-102", AppStateHolder.activeMissionId.value)
        assertEquals(setOf("dn-205", "dn-206"), vm.state.value.standaloneCMRs.map { it.id }.toSet())

        vm.selectFilter(MissionFilter.ACTIVE)
        assertEquals(setOf(MissionSection.ACTIVE), vm.groupedItems().keys)

        // The stub deletes a note only when it is standalone and still DRAFT, and otherwise
        // answers 409.
        vm.deleteStandaloneCMR("dn-205")
        waitFor("the deletion") { vm.state.value.standaloneCMRs.size == 1 }
        assertNull(stub.deliveryNote("dn-205"))
    }

    @Test
    fun `a date chosen while the one before still loads keeps its own missions`() {
        login()
        val (yesterday, tomorrow) = LocalDate.now().let { it.minusDays(1) to it.plusDays(1) }
        val gate = CompletableDeferred<Unit>()
        // Maps each request's "from" date to its coroutine's Job, so the test can wait for the
        // held request to end.
        val fetches = mutableMapOf<String, Job>()
        // Tomorrow's missions are asked for first but answer only once the gate opens.
        val api = object : ApiEndpoints by graph.api {
            override suspend fun getMissions(params: Map<String, String>): PaginatedMissionsResponse {
                fetches[params.getValue("from")] = currentCoroutineContext().job
                if (params["from"] == "$tomorrow") gate.await()
                return graph.api.getMissions(params)
            }
        }
        val vm = MissionListViewModel(api, cache)
        waitFor("the day's missions") { !vm.state.value.isLoading }
        // Tomorrow is chosen and then, before its reply comes, yesterday; yesterday's request is
        // not held, so it answers first.
        vm.selectDate(tomorrow)
        vm.selectDate(yesterday)
        waitFor("yesterday's missions") { !vm.state.value.isLoading }
        // The gate opens only after yesterday has loaded, so tomorrow's reply, if still awaited,
        // comes last.
        gate.complete(Unit)
        // isCompleted is also true for a cancelled Job, so this wait ends whether the view model
        // cancelled the older request or let it finish.
        waitFor("the end of tomorrow's request") { fetches.getValue("$tomorrow").isCompleted }
        // The late reply must neither replace yesterday's missions nor leave an error.
        assertEquals(listOf("mis-106"), vm.state.value.missions.map { it.id })
        assertNull(vm.state.value.error)
    }

    @Test
    @Config(qualifiers = "h2000dp")
    fun `the list screen keeps the date bar and chips above the day's missions, filters them and deletes a draft after confirmation`() {
        login()
        val vm = MissionListViewModel(graph.api, cache)
        val opened = mutableListOf<String>()
        activity.setup().get().setContent {
            ZalmeRexTheme { MissionListScreen(onNavigateToMissionDetail = { opened += it }, onNavigateToDeliveryNote = {}, viewModel = vm) }
        }
        waitFor("the day's missions") { !vm.state.value.isLoading && vm.state.value.missions.isNotEmpty() }
        compose.onNodeWithText("MIS-2024-0101").assertIsDisplayed().performClick()
        assertEquals(listOf("mis-101"), opened)
        // The label shows twice: on the filter chip and as the section header.
        compose.onAllNodesWithText("Assignées").assertCountEquals(2) // chip and section

        // Several nodes carry this label, so the first one is clicked.
        compose.onAllNodesWithText("En cours")[0].performClick()
        compose.onAllNodesWithText("Assignées").assertCountEquals(1)
        // Back to all items, so the CMR row is shown again.
        compose.onNodeWithText("Toutes").performClick()

        // A long press opens the CMR's menu, then its delete entry, then the confirmation.
        compose.onNodeWithText("CMR-2024-0205").performTouchInput { longClick() }
        compose.onNodeWithText("Supprimer le CMR").performClick()
        compose.onNodeWithText("Supprimer").performClick()
        waitFor("the deletion") { vm.state.value.standaloneCMRs.size == 1 }
        compose.onNodeWithText("CMR-2024-0205").assertDoesNotExist()
    }

    @Test
    fun `a mission is started, picked up, its stop marked, arrived and completed, and arriving before pickup shows the error`() {
        login()
        val vm = detail("mis-101")
        fun status() = vm.state.value.mission?.status
        waitFor("the mission") { status() == "ASSIGNED" }
        assertEquals(listOf("att-1011"), vm.state.value.attachments.map { it.id })

        vm.startMission()
        waitFor("IN_TRANSIT") { status() == "IN_TRANSIT" }
        // Arrival right after the start: the stub refuses ARRIVED with 409 while pickupDone is
        // false.
        vm.arriveAtDestination()
        waitFor("the refused arrival") { vm.state.value.error != null }
        assertEquals(false, vm.state.value.isActionInProgress)

        // The stub accepts a pickup only while the mission is IN_TRANSIT, which startMission
        // reached.
        vm.confirmPickup()
        waitFor("the pickup") { vm.state.value.mission?.pickupDone == true }
        vm.markStop("stp-1011")
        // The stub marks only the stop with this id, setting done and doneAt.
        waitFor("the stop") { vm.state.value.mission?.stops?.single()?.done == true }
        vm.arriveAtDestination()
        waitFor("ARRIVED") { status() == "ARRIVED" }
        // The active mission stays set while ARRIVED and is cleared once COMPLETED.
        assertEquals("mis-101", AppStateHolder.activeMissionId.value)
        vm.completeMission()
        waitFor("COMPLETED") { status() == "COMPLETED" }
        assertNull(AppStateHolder.activeMissionId.value)
        assertEquals("COMPLETED", stub.mission("mis-101").get("status").asString)
    }

    @Test
    fun `offline, the list and the detail show the day's cached missions, pending ones in their own section, else an error`() {
        val today = LocalDate.now()
        fun mission(id: String, status: String, day: LocalDate = today) =
            graph.gson.fromJson("""{"id":"$id","status":"$status","plannedDate":"$day"}""", Mission::class.java)
        runBlocking { cache.cacheMissions(listOf(mission("m1", "PENDING"), mission("m2", "ASSIGNED"), mission("m3", "CANCELLED"),
            mission("m4", "ASSIGNED", today.minusDays(1)))) }
        // Stopped before any view model exists, so every request fails and only the cache can
        // answer; no login is needed.
        stub.stop()

        val list = MissionListViewModel(graph.api, cache)
        waitFor("the cached list") { !list.state.value.isLoading }
        assertEquals(setOf("m1", "m2", "m3"), list.state.value.missions.map { it.id }.toSet())
        // Pending missions get their own section, placed between ASSIGNED and CANCELLED.
        assertEquals(listOf(MissionSection.ASSIGNED, MissionSection.PENDING, MissionSection.CANCELLED), list.groupedItems().keys.toList())
        assertNull(list.state.value.error)
        list.selectDate(today.plusDays(1))
        waitFor("the next day") { !list.state.value.isLoading }
        assertEquals(emptyList<Mission>(), list.state.value.missions)
        // Nothing is cached for tomorrow, so the list is empty and, unlike today's, carries an
        // error.
        assertNotNull(list.state.value.error)

        val vm = detail("m2")
        waitFor("the cached mission") { !vm.state.value.isLoading && vm.state.value.mission != null }
        assertEquals("ASSIGNED", vm.state.value.mission?.status)
        assertNull(vm.state.value.error)
        // m9 was never cached, so the offline detail has nothing to show and reports an error.
        val uncached = detail("m9")
        waitFor("the error") { !uncached.state.value.isLoading }
        assertNull(uncached.state.value.mission)
        assertNotNull(uncached.state.value.error)
    }
}

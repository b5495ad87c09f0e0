/*
 * Drives StandaloneDeliveryNoteScreen in a ComponentActivity under a Compose test rule, against a
 * BackendStub after a real login. It checks both the view model's state and the note the stub
 * received. openForm builds the activity, sets the themed screen and waits until the form's lists
 * have loaded. settled idles the main looper inside waitUntil, because replies resume only there.
 * The last test calls StandaloneCMRUiState.toRequest directly, with no UI.
 */
package com.zalmerex.driver.features.delivery

import android.app.Application
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import com.zalmerex.driver.core.AppGraph
import com.zalmerex.driver.core.DRIVER
import com.zalmerex.driver.core.PASSWORD
import com.zalmerex.driver.ui.theme.ZalmeRexTheme
import com.zalmerex.stubs.BackendStub
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StandaloneDeliveryNoteTest {
    @get:Rule val compose = createEmptyComposeRule()
    private val stub = BackendStub.start()
    /**
     * The activity controller is built once per test instance; it is set up in openForm and
     * destroyed in the after hook.
     */
    private val activity = Robolectric.buildActivity(ComponentActivity::class.java)

    @After
    fun stop() {
        activity.destroy()
        stub.stop()
    }

    /**
     * onWorkflow receives the created note's id and phase when the success screen's action is
     * used; by default they are ignored.
     */
    private fun openForm(onWorkflow: (String, String) -> Unit = { _, _ -> }): StandaloneDeliveryNoteViewModel {
        val graph = AppGraph(ApplicationProvider.getApplicationContext(), stub.baseUrl())
        runBlocking { graph.authManager.login(DRIVER, PASSWORD) }
        val vm = StandaloneDeliveryNoteViewModel(graph.api)
        activity.setup().get().setContent {
            ZalmeRexTheme(darkTheme = false) { StandaloneDeliveryNoteScreen({}, onWorkflow, vm) }
        }
        return vm.also { settled(it) { s -> !s.isLoadingData } }
    }

    // Replies resume on the main looper, which Robolectric runs only when asked to.
    private fun settled(vm: StandaloneDeliveryNoteViewModel, done: (StandaloneCMRUiState) -> Boolean) =
        compose.waitUntil(15_000) { shadowOf(Looper.getMainLooper()).idle(); done(vm.state.value) }

    @Test
    fun `the form loads its lists, creates the note through the stand-in and offers the pickup`() {
        var workflow: Pair<String, String>? = null
        val vm = openForm { id, phase -> workflow = id to phase }
        // Takes the first customer the stub returned, so the test does not depend on any
        // particular name.
        val customer = vm.state.value.customers.first().name
        // Index 0 picks the first of the fields that show the same placeholder text.
        compose.onAllNodesWithText("Choisir dans la liste")[0].performScrollTo().performClick()
        compose.onAllNodesWithText("Sélectionner")[0].performScrollTo().performClick()
        compose.onNodeWithText(customer).performClick()
        compose.onAllNodesWithText("Nom du lieu")[0].performScrollTo().performTextInput("Quai Angers")
        compose.onNodeWithText("Nature de la marchandise").performScrollTo().performTextInput("Palettes")
        // The comma decimal is parsed, so 12,5 reaches the stub as 12.5.
        compose.onNodeWithText("Poids (kg)").performScrollTo().performTextInput("12,5")
        compose.onNodeWithText("Créer le CMR").performScrollTo().performClick()
        settled(vm) { it.showSuccess }
        // This click calls onWorkflow with the new note's id and the pickup phase.
        compose.onNodeWithText("Faire l'enlèvement").performClick()

        val id = vm.state.value.createdNoteId!!
        assertEquals(id to "pickup", workflow)
        val note = stub.deliveryNote(id)
        assertEquals(listOf(customer, "Quai Angers", "Palettes", 12.5), listOf(note.get("shipperName").asString,
            note.get("originLabel").asString, note.get("merchandiseType").asString, note.get("merchandiseWeight").asDouble))
    }

    @Test
    fun `a benne pickup takes its merchandise from the catalogue`() {
        val vm = openForm()
        // With Benne and take-back only chosen, the destination is hidden, so an origin and a
        // catalogue merchandise are enough to make the form valid.
        compose.onNodeWithText("Benne").performClick()
        compose.onNodeWithText("Reprise seule").performClick()
        compose.onAllNodesWithText("Sélectionner")[0].performScrollTo().performClick()
        compose.onNodeWithText("Terre végétale").performClick()
        compose.onAllNodesWithText("Nom du lieu")[0].performScrollTo().performTextInput("Chantier")
        val s = vm.state.value
        // Picking a catalogue item sets both its id and its label, the label as merchandiseType.
        assertEquals(listOf("bm-2", "Terre végétale", false, true), listOf(s.selectedBenneMerchandiseId, s.merchandiseType, s.showDestination, s.isFormValid))
    }

    @Test
    fun `the request keeps clause texts and the trailer only when switched on, and the benne free text`() {
        // With the cash-on-delivery and trailer switches off, their texts are dropped;
        // destinationLabel is dropped too, while the free-text benne merchandise becomes
        // merchandiseType and the discharge address is kept.
        val off = StandaloneCMRUiState(cashOnDelivery = "10", trailerPlate = "TR-1", missionType = "BENNE",
            benneType = "REPRISE_SEULE", benneMerchandiseCustom = "Gravats", destinationLabel = "B", dischargeAddress = "Quai 2").toRequest()
        assertEquals(listOf(null, null, null, "Gravats", "Quai 2", "REPRISE_SEULE"), listOf(off.cashOnDelivery,
            off.trailerPlate, off.destinationLabel, off.merchandiseType, off.dischargeAddress, off.benneType))
        // Switched on, the comma amount becomes 10.5 and the plate is kept, while benneType stays
        // null because the mission is not a benne.
        val on = StandaloneCMRUiState(cashOnDeliveryEnabled = true, cashOnDelivery = "10,5", hasTrailer = true, trailerPlate = "TR-1").toRequest()
        assertEquals(listOf(10.5, "TR-1", null), listOf(on.cashOnDelivery, on.trailerPlate, on.benneType))
    }
}

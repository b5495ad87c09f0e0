/*
 * Checks that Compose and material3 run under Robolectric in a bare ComponentActivity. A screen
 * with a text field, a button and a dialog is set as content, then the Compose test rule types,
 * clicks and finds the resulting text. @Config swaps in a plain Application, so the app's own
 * start-up plays no part here.
 */
package com.zalmerex.driver

import android.app.Application
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The host the screens rest on: library R classes and resources let a ComponentActivity run material3. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ComposeHostTest {
    /**
     * An empty rule launches nothing of its own; it finds whichever Compose content is live, here
     * the activity built below.
     */
    @get:Rule val compose = createEmptyComposeRule()

    @Test
    fun `a ComponentActivity shows a material3 screen that the Compose test API drives`() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java)
        // setup() takes the activity through create, start and resume before the content is set.
        activity.setup().get().setContent {
            var plate by remember { mutableStateOf("") }
            var ending by remember { mutableStateOf(false) }
            MaterialTheme {
                Scaffold { padding ->
                    Column(Modifier.padding(padding)) {
                        Text("Missions du jour")
                        OutlinedTextField(plate, { plate = it }, label = { Text("Immatriculation") })
                        Button(onClick = { ending = true }) { Text("Terminer le service") }
                    }
                }
                // The dialog exists only while ending is true and shows the current plate, so
                // finding its text proves the typed value reached state.
                if (ending) AlertDialog(onDismissRequest = { ending = false }, text = { Text("Terminer $plate ?") },
                    confirmButton = { TextButton(onClick = { ending = false }) { Text("OK") } })
            }
        }
        compose.onNodeWithText("Missions du jour").assertIsDisplayed()
        // The field is found by its label text, and typing goes into the field itself.
        compose.onNodeWithText("Immatriculation").performTextInput("AB-123-CD")
        compose.onNodeWithText("Terminer le service").performClick()
        compose.onNodeWithText("Terminer AB-123-CD ?").assertIsDisplayed()
        // Destroys the activity the test built, since the rule did not create it.
        activity.destroy()
    }
}

/*
 * Draws a one-line rounded pill of text in colours the caller chooses, and maps each mission
 * status to its translated label and theme colour, shown as text over a faint tint of the same
 * colour.
 */
package com.zalmerex.driver.ui.components

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalmerex.driver.R
import com.zalmerex.driver.core.network.MissionStatus
import com.zalmerex.driver.ui.theme.ZalmeRexColors

/** Small pill with a status text; callers pick the colours, usually one tint over itself at low alpha. */
@Composable
fun StatusBadge(text: String, background: Color, foreground: Color) {
    // Small 6 dp corners and tight padding keep the pill compact; maxLines = 1 cuts long labels
    // rather than wrapping them.
    Surface(shape = RoundedCornerShape(6.dp), color = background) {
        Text(
            text = text,
            color = foreground,
            fontSize = 11.sp,
            fontWeight = FontWeight.SemiBold,
            maxLines = 1,
            modifier = Modifier.padding(horizontal = 8.dp, vertical = 2.dp)
        )
    }
}

/**
 * The when covers every MissionStatus constant with no else branch, so adding a new status fails
 * to compile until it gets a label.
 */
@Composable
fun MissionStatusBadge(status: MissionStatus) {
    val color = ZalmeRexColors.colorForStatus(status)
    val label = when (status) {
        MissionStatus.PENDING -> R.string.mission_status_pending
        MissionStatus.ASSIGNED -> R.string.mission_status_assigned
        MissionStatus.IN_TRANSIT -> R.string.mission_status_in_transit
        MissionStatus.ARRIVED -> R.string.mission_status_arrived
        MissionStatus.COMPLETED -> R.string.mission_status_completed
        MissionStatus.CANCELLED -> R.string.mission_status_cancelled
    }
    // The background is the status colour at 12% alpha, and the text is the same colour fully
    // opaque.
    StatusBadge(stringResource(label), color.copy(alpha = 0.12f), color)
}

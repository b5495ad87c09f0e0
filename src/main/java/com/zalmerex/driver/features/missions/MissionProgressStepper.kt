/*
 * Draws a five-step horizontal progress indicator for a mission in Compose. The mission's status,
 * plus the pickupDone flag while in transit, maps to one current step index. Each of the five
 * columns compares its own index with that value to choose a check mark, a pulsing dot or a plain
 * dot, and to style its label. Weighted connector lines between the columns fill the remaining
 * width. A cancelled mission maps to -1, so every step and connector draws in the future style.
 */
package com.zalmerex.driver.features.missions

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.zalmerex.driver.R
import com.zalmerex.driver.core.network.Mission
import com.zalmerex.driver.core.network.MissionStatus
import com.zalmerex.driver.ui.theme.ZalmeRexThemeColors

@Composable
fun MissionProgressStepper(mission: Mission, modifier: Modifier = Modifier) {
    val colors = ZalmeRexThemeColors.colors
    // This is the index of the active step, from 0 to 4, or -1. A completed mission gives 4, so
    // steps 0–3 show check marks and step 4 shows the pulsing dot rather than a check. For
    // example, IN_TRANSIT with pickupDone true gives 2: "assigned" and "in transit" are checked
    // and "pickup done" pulses.
    val currentStep = when (mission.missionStatus) {
        MissionStatus.ASSIGNED, MissionStatus.PENDING -> 0
        // pickupDone is nullable here, and both null and false count as not picked up, which gives
        // step 1.
        MissionStatus.IN_TRANSIT -> if (mission.pickupDone == true) 2 else 1
        MissionStatus.ARRIVED -> 3
        MissionStatus.COMPLETED -> 4
        MissionStatus.CANCELLED -> -1
    }

    // The order must match the indices from the status mapping. The loop reads steps[i] for i in
    // 0..4, so the list must hold exactly five entries.
    val steps = listOf(
        stringResource(R.string.stepper_assigned),
        stringResource(R.string.stepper_in_transit),
        stringResource(R.string.stepper_pickup_done),
        stringResource(R.string.stepper_arrived),
        stringResource(R.string.stepper_completed)
    )

    // A single infinite transition drives the halo for whichever step is current. It keeps running
    // for a cancelled mission even though no step uses it.
    val infiniteTransition = rememberInfiniteTransition(label = "pulse")
    // The scale goes from 1.0 up to 1.4 and back, taking 1200 ms each way because of Reverse mode.
    val scale by infiniteTransition.animateFloat(
        initialValue = 1f,
        targetValue = 1.4f,
        animationSpec = infiniteRepeatable(
            animation = tween(1200),
            repeatMode = RepeatMode.Reverse
        ),
        label = "scale"
    )

    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 0.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        // The step count is fixed at five. Changing it means changing this range, the i < 4
        // connector test, the steps list and the status mapping together.
        for (i in 0..4) {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                when {
                    i < currentStep -> {
                        // Completed — check mark
                        Box(
                            modifier = Modifier
                                .size(22.dp)
                                .background(colors.success, CircleShape),
                            contentAlignment = Alignment.Center
                        ) {
                            Icon(Icons.Filled.Check, null, Modifier.size(10.dp), Color.White)
                        }
                    }
                    i == currentStep -> {
                        // Current — pulsing brand dot
                        Box(
                            modifier = Modifier.size(26.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            // The halo is scaled at draw time, so it grows past its 26 dp box
                            // without moving neighbouring columns or connectors.
                            Box(
                                modifier = Modifier
                                    .size(26.dp)
                                    .scale(scale)
                                    .background(colors.brand.copy(alpha = 0.2f), CircleShape)
                            )
                            // This solid dot is declared after the halo so it draws on top of it,
                            // leaving only the halo's outer ring visible.
                            Box(
                                modifier = Modifier
                                    .size(22.dp)
                                    .background(colors.brand, CircleShape),
                                contentAlignment = Alignment.Center
                            ) {
                                Box(
                                    modifier = Modifier
                                        .size(8.dp)
                                        .background(Color.White, CircleShape)
                                )
                            }
                        }
                    }
                    else -> {
                        // Future — plain separator-coloured dot
                        Box(
                            modifier = Modifier
                                .size(22.dp)
                                .background(colors.separator, CircleShape)
                        )
                    }
                }

                Spacer(Modifier.height(4.dp))

                // Labels at or before the current step get primary colour and semibold weight.
                // With -1, every label falls back to tertiary colour and normal weight.
                Text(
                    steps[i],
                    color = if (i <= currentStep) colors.textPrimary else colors.textTertiary,
                    fontSize = 9.sp,
                    fontWeight = if (i <= currentStep) FontWeight.SemiBold else FontWeight.Normal,
                    textAlign = TextAlign.Center,
                    maxLines = 1
                )
            }

            // Connector line between steps
            if (i < 4) {
                // weight(1f) splits the leftover row width evenly among the four connectors. The
                // 11 dp top padding, half of the 22 dp dot, lines the 2 dp bar up with the dot
                // centres. Connector i turns success-coloured only once step i, on its left, is
                // complete.
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .padding(top = 11.dp)
                        .height(2.dp)
                        .background(if (i < currentStep) colors.success else colors.separator)
                )
            }
        }
    }
}

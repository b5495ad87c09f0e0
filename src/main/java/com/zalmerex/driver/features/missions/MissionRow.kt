/*
 * Renders one mission as a tappable card for a list, built only from the Mission passed in and
 * holding no state of its own. The mission status picks an accent colour and decides whether the
 * card is raised and tinted. The card then shows a header with the reference and badges, an
 * origin-to-destination route line, and an optional line with pickup time and merchandise type.
 * Taps are reported only through onClick.
 */
package com.zalmerex.driver.features.missions

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.AccessTime
import androidx.compose.material.icons.filled.Inventory2
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalmerex.driver.core.network.Mission
import com.zalmerex.driver.core.network.MissionStatus
import com.zalmerex.driver.ui.components.MissionStatusBadge
import com.zalmerex.driver.ui.components.StatusBadge
import com.zalmerex.driver.ui.theme.ZalmeRexThemeColors

@Composable
fun MissionRow(mission: Mission, onClick: () -> Unit, modifier: Modifier = Modifier) {
    val colors = ZalmeRexThemeColors.colors
    // Only IN_TRANSIT and ARRIVED count as active. Active cards get the brand-tinted background
    // and a 4 dp shadow instead of 2 dp.
    val isActive = mission.missionStatus == MissionStatus.IN_TRANSIT
            || mission.missionStatus == MissionStatus.ARRIVED
    // The when has no else branch, so adding a status value forces a colour choice here. ASSIGNED
    // shares brand with IN_TRANSIT, and COMPLETED shares success with ARRIVED, so the bar colour
    // alone cannot tell those pairs apart; the status badge in the header does.
    val statusColor = when (mission.missionStatus) {
        MissionStatus.IN_TRANSIT -> colors.brand
        MissionStatus.ARRIVED -> colors.success
        MissionStatus.ASSIGNED -> colors.brand
        MissionStatus.COMPLETED -> colors.success
        MissionStatus.CANCELLED -> colors.danger
        MissionStatus.PENDING -> colors.warning
    }

    // The caller's modifier comes first, then clickable, then padding. Because Surface draws its
    // shape inside this chain, the 4 dp gap above and below the card is outside the drawn card but
    // still reacts to taps.
    Surface(
        modifier = modifier
            .clickable(onClick = onClick)
            .padding(vertical = 4.dp),
        shape = RoundedCornerShape(14.dp),
        color = if (isActive) colors.brandSurface else colors.cardSurface,
        tonalElevation = 0.dp,
        shadowElevation = if (isActive) 4.dp else 2.dp,
    ) {
        // The Row takes its content's height, so that the accent bar's fillMaxHeight has a bound in a
        // scrolling list.
        Row(Modifier.height(IntrinsicSize.Min)) {
            // Left accent bar
            Box(
                modifier = Modifier
                    .width(4.dp)
                    .fillMaxHeight()
                    .padding(vertical = 6.dp)
                    .background(
                        color = statusColor,
                        shape = RoundedCornerShape(2.dp),
                    ),
            )

            // weight(1f) gives the text column all the width left after the 4 dp accent bar.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(start = 10.dp, end = 14.dp, top = 14.dp, bottom = 14.dp),
            ) {
                // Header: Reference + Badges
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // A null reference falls back to the first 8 characters of the id. take(8)
                    // returns shorter ids whole, so id "abc" shows "abc". A blank but non-null
                    // reference is shown as is.
                    Text(
                        mission.reference ?: mission.id.take(8),
                        color = colors.textPrimary,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold,
                    )
                    Spacer(Modifier.width(8.dp))
                    MissionStatusBadge(mission.missionStatus)
                    // This weighted spacer pushes the optional pickup badge and the arrow to the
                    // right edge of the header.
                    Spacer(Modifier.weight(1f))
                    // Comparing with true makes both null and false hide the badge.
                    if (mission.pickupDone == true) {
                        StatusBadge(
                            text = "Enlevé",
                            background = colors.successLight,
                            foreground = colors.success,
                        )
                        // This gap exists only when the badge is shown, so the arrow gets no extra
                        // space without it.
                        Spacer(Modifier.width(4.dp))
                    }
                    Icon(
                        Icons.AutoMirrored.Filled.KeyboardArrowRight,
                        null,
                        modifier = Modifier.size(16.dp),
                        tint = colors.textTertiary,
                    )
                }

                Spacer(Modifier.height(10.dp))

                // Route
                val originCity = mission.origin?.city ?: mission.origin?.label ?: mission.originDisplay.ifBlank { "—" }
                val destCity = mission.destination?.city ?: mission.destination?.label ?: mission.destinationDisplay.ifBlank { "—" }

                Row(verticalAlignment = Alignment.CenterVertically) {
                    // Filled origin dot
                    Box(
                        modifier = Modifier
                            .size(10.dp)
                            .background(colors.brand, CircleShape),
                    )
                    Spacer(Modifier.width(6.dp))
                    Text(originCity, color = colors.textPrimary, fontSize = 12.sp, fontWeight = FontWeight.Medium, maxLines = 1, overflow = TextOverflow.Ellipsis)
                    // The connector between the two dots has a fixed width of 30 dp, whatever the
                    // length of the city names.
                    Box(modifier = Modifier.padding(horizontal = 6.dp).width(30.dp).height(1.5.dp).background(colors.separator))
                    // Filled destination dot
                    Box(
                        modifier = Modifier
                            .size(10.dp)
                            .background(colors.success, CircleShape),
                    )
                    Spacer(Modifier.width(6.dp))
                    Text(destCity, color = colors.textPrimary, fontSize = 12.sp, fontWeight = FontWeight.Medium, maxLines = 1, overflow = TextOverflow.Ellipsis)
                }

                Spacer(Modifier.height(10.dp))

                // Pickup time + Merchandise
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The clock icon and time are drawn only when pickupTime is non-null. The
                    // trailing 12 dp spacer separates them from the merchandise item that may
                    // follow.
                    mission.pickupTime?.let { time ->
                        Icon(Icons.Filled.AccessTime, null, modifier = Modifier.size(12.dp), tint = colors.textSecondary)
                        Spacer(Modifier.width(4.dp))
                        Text(time, color = colors.textSecondary, fontSize = 12.sp)
                        Spacer(Modifier.width(12.dp))
                    }
                    // Merchandise is the last item in the row, so it has no trailing spacer. Its
                    // text is cut to one line with an ellipsis, while the time text is not.
                    mission.merchandiseType?.let { type ->
                        Icon(Icons.Filled.Inventory2, null, modifier = Modifier.size(12.dp), tint = colors.textSecondary)
                        Spacer(Modifier.width(4.dp))
                        Text(type, color = colors.textSecondary, fontSize = 12.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
                    }
                }
            }
        }
    }
}

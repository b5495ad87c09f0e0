/*
 * Compose badge that shows a status label in a colour both given by the caller, styled like
 * StandaloneCmrAutonomeLabel.
 */
package com.zalmerex.driver.features.home

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// Status badge text of a standalone CMR row
@Composable
internal fun StandaloneCmrStatusLabel(statusLabel: String, statusColor: Color) {
    // Text and colour pass straight through with no mapping, so picking the label and colour for a
    // status is up to the caller.
    Text(
        text = statusLabel,
        modifier = Modifier.padding(horizontal = 6.dp, vertical = 2.dp),
        color = statusColor,
        fontSize = 10.sp,
        fontWeight = FontWeight.SemiBold,
    )
}

/*
 * Compose badge that draws the fixed text "Autonome" in the theme's warning colour, styled with
 * the same padding, 10 sp size and semibold weight as StandaloneCmrStatusLabel.
 */
package com.zalmerex.driver.features.home

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalmerex.driver.ui.theme.ZalmeRexColors

// "Autonome" badge text of a standalone CMR row
@Composable
internal fun StandaloneCmrAutonomeLabel(colors: ZalmeRexColors) {
    // The 6 dp by 2 dp padding sits inside this Text's own bounds, insetting the label within its
    // container.
    Text(
        text = "Autonome",
        modifier = Modifier.padding(horizontal = 6.dp, vertical = 2.dp),
        color = colors.warning,
        fontSize = 10.sp,
        fontWeight = FontWeight.SemiBold,
    )
}

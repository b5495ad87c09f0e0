/*
 * Displays caller-supplied text in the palette's danger colour at 13 sp, medium weight, with 12 dp
 * padding.
 */
package com.zalmerex.driver.features.delivery

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalmerex.driver.ui.theme.ZalmeRexColors

@Composable
internal fun DangerText(colors: ZalmeRexColors, text: String) {
    // The string is shown exactly as given, so the caller must pass text that is already
    // localised.
    Text(
        text = text,
        color = colors.danger,
        fontSize = 13.sp,
        fontWeight = FontWeight.Medium,
        modifier = Modifier.padding(12.dp),
    )
}

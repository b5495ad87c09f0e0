/*
 * Draws the shift-active string resource as a small semibold label in the caller's success colour.
 */
package com.zalmerex.driver.features.delivery

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.zalmerex.driver.R
import com.zalmerex.driver.ui.theme.ZalmeRexColors

@Composable
internal fun ShiftActiveLabel(colors: ZalmeRexColors) {
    // Padding, font size and weight are fixed here rather than taken from DesignTokens, so theme
    // spacing changes do not reach this label.
    Text(
        text = stringResource(R.string.cmr_form_shift_active),
        modifier = Modifier.padding(horizontal = 8.dp, vertical = 2.dp),
        color = colors.success,
        fontSize = 11.sp,
        fontWeight = FontWeight.SemiBold,
    )
}

/*
 * Draws the manual-entry label of a two-way list/manual toggle. The look depends only on the
 * manual flag. When manual is true the text is white and semi-bold, and otherwise it uses the
 * secondary text colour at normal weight. ToggleListSelectLabel tests the opposite condition, so
 * for any value of manual exactly one of the two labels is highlighted.
 */
package com.zalmerex.driver.features.delivery

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.zalmerex.driver.R
import com.zalmerex.driver.ui.theme.ZalmeRexColors

@Composable
internal fun ToggleListManualLabel(manual: Boolean, colors: ZalmeRexColors) {
    Text(
        stringResource(R.string.cmr_form_manual_entry),
        modifier = Modifier.padding(horizontal = 0.dp, vertical = 8.dp),
        color = if (manual) Color.White else colors.textSecondary,
        fontSize = 13.sp,
        fontWeight = if (manual) FontWeight.SemiBold else FontWeight.Normal,
        textAlign = TextAlign.Center,
    )
}

/*
 * Shows the fixed benne-empty message in the palette's brand colour at 14 sp, medium weight, with
 * 14 dp padding on every side.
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
internal fun BenneEmptyText(colors: ZalmeRexColors) {
    // The colour comes from the palette passed in, not a theme lookup, so the caller decides which
    // palette applies.
    Text(
        text = stringResource(R.string.cmr_form_benne_empty),
        color = colors.brand,
        fontSize = 14.sp,
        fontWeight = FontWeight.Medium,
        modifier = Modifier.padding(14.dp),
    )
}

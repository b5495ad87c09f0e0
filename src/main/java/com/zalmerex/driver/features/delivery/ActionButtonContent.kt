/*
 * Fills a row-scoped button with one of two contents chosen from the UI state: a small spinner
 * while loading, otherwise the bold create label, so the button changes in place when loading
 * flips.
 */
package com.zalmerex.driver.features.delivery

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalmerex.driver.R

@Composable
internal fun RowScope.ActionButtonContent(state: StandaloneCMRUiState) {
    if (state.isLoading) {
        // The 20 dp size and 2 dp stroke keep the spinner small, and it is always white whatever
        // the theme.
        CircularProgressIndicator(
            modifier = Modifier.size(20.dp),
            color = Color.White,
            strokeWidth = 2.dp,
        )
    } else {
        Text(
            text = stringResource(R.string.delivery_standalone_create),
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
        )
    }
}

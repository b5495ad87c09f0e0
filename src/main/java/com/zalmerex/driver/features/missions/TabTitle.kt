/*
 * Large bold title for the missions tab, shown as a lazy-list item, with its text taken from a
 * string resource and its color from the theme's primary text.
 */
package com.zalmerex.driver.features.missions

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.zalmerex.driver.R
import com.zalmerex.driver.ui.theme.DesignTokens
import com.zalmerex.driver.ui.theme.ZalmeRexColors

@Composable
internal fun LazyItemScope.TabTitle(colors: ZalmeRexColors) {

    Text(
        text = stringResource(R.string.tab_missions),
        modifier = Modifier.padding(
            start = DesignTokens.Spacing.lg,
            top = DesignTokens.Spacing.lg,
            bottom = DesignTokens.Spacing.md
        ),
        color = colors.textPrimary,
        fontSize = 34.sp,
        fontWeight = FontWeight.Bold
    )
}

/*
 * Shows how many documents a list holds, as small bold text in the brand colour with compact
 * padding.
 */
package com.zalmerex.driver.features.home

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalmerex.driver.core.network.VehicleDocument
import com.zalmerex.driver.ui.theme.ZalmeRexColors

@Composable
internal fun DocumentCountBadge(docs: List<VehicleDocument>, colors: ZalmeRexColors) {
    Text(
        "${docs.size}",
        modifier = Modifier.padding(horizontal = 6.dp, vertical = 2.dp),
        color = colors.brand,
        fontSize = 10.sp,
        fontWeight = FontWeight.Bold
    )
}

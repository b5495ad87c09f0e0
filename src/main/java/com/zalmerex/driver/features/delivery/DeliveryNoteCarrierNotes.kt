/*
 * Renders up to two labeled text blocks from a delivery note: carrier reserves first, then special
 * instructions. Each block appears only when its field is non-null. Labels use the secondary color
 * in smaller semibold text, and values use the primary color.
 */
package com.zalmerex.driver.features.delivery

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.zalmerex.driver.R
import com.zalmerex.driver.core.network.DeliveryNote
import com.zalmerex.driver.ui.theme.ZalmeRexColors

@Composable
internal fun DeliveryNoteCarrierNotes(note: DeliveryNote, colors: ZalmeRexColors) {
    note.carrierReserves?.let {
        Text(stringResource(R.string.cmr_detail_carrier_reserves), color = colors.textSecondary, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
        Spacer(modifier = Modifier.height(4.dp))
        Text(it, color = colors.textPrimary, fontSize = 14.sp)
        // The 10dp gap follows only the reserves block, so the instructions block, or the end of
        // the section, comes after it without extra trailing space.
        Spacer(modifier = Modifier.height(10.dp))
    }
    note.specialInstructions?.let {
        Text(stringResource(R.string.cmr_detail_special_instructions), color = colors.textSecondary, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
        Spacer(modifier = Modifier.height(4.dp))
        Text(it, color = colors.textPrimary, fontSize = 14.sp)
    }
}

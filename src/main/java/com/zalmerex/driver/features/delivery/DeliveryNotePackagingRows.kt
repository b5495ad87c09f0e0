/*
 * Emits icon-labeled rows for a note's packaging and freight fields, in a fixed order, each only
 * when its field is non-null. Freight payment codes are mapped to localized labels before display.
 */
package com.zalmerex.driver.features.delivery

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Archive
import androidx.compose.material.icons.filled.EuroSymbol
import androidx.compose.material.icons.filled.Numbers
import androidx.compose.material.icons.filled.Tag
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.zalmerex.driver.R
import com.zalmerex.driver.core.network.DeliveryNote

@Composable
internal fun DeliveryNotePackagingRows(note: DeliveryNote) {
    note.packagingType?.let {
        IconInfoRow(Icons.Filled.Archive, stringResource(R.string.cmr_detail_packaging_type), it)
    }
    note.packagingCount?.let {
        // The count becomes text through a string template, so 12 is shown as "12".
        IconInfoRow(Icons.Filled.Numbers, stringResource(R.string.cmr_detail_packaging_count), "$it")
    }
    note.marksAndNumbers?.let {
        IconInfoRow(Icons.Filled.Tag, stringResource(R.string.cmr_detail_marks_numbers), it)
    }
    // Freight cost is shown exactly as given, with no currency sign appended, unlike the euro
    // amounts in the clause rows.
    note.freightCost?.let {
        IconInfoRow(Icons.Filled.EuroSymbol, stringResource(R.string.cmr_detail_freight_cost), it)
    }
    note.freightPayment?.let {
        // The three known payment codes get localized labels, and any other value is shown
        // verbatim rather than dropped.
        val paymentLabel = when (it) {
            "prepaid" -> stringResource(R.string.cmr_detail_freight_prepaid)
            "third_party" -> stringResource(R.string.cmr_detail_freight_third_party)
            "collect" -> stringResource(R.string.cmr_detail_freight_collect)
            else -> it
        }
        IconInfoRow(Icons.Filled.EuroSymbol, stringResource(R.string.cmr_detail_payment_mode), paymentLabel)
    }
}

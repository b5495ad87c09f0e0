/*
 * Renders the pickup section of a delivery note as three icon rows in a fixed order: the formatted
 * pickup time, then whether the contact and driver pickup signatures are present.
 */
package com.zalmerex.driver.features.delivery

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccessTime
import androidx.compose.material.icons.filled.Draw
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.zalmerex.driver.core.extensions.DateFormatters
import com.zalmerex.driver.core.network.DeliveryNote
import com.zalmerex.driver.R

/**
 * Rangées de la section « Prise en charge » : heure et présence des signatures.
 */
internal class PickupInfoRows(private val note: DeliveryNote) {
    @Composable
    operator fun invoke() {
        IconInfoRow(
            Icons.Filled.AccessTime,
            stringResource(R.string.cmr_detail_hour),
            DateFormatters.format(note.pickupTimestamp, DateFormatters.dateTime),
        )
        // As in the delivery section, signature rows carry no text value; the fourth argument is
        // true only when the signature field is non-null, and the driver row reuses the delivery
        // driver signature label.
        IconInfoRow(
            Icons.Filled.Draw,
            stringResource(R.string.cmr_detail_signature_contact),
            null,
            note.pickupSignatureContact != null,
        )
        IconInfoRow(
            Icons.Filled.Draw,
            stringResource(R.string.delivery_signature_driver),
            null,
            note.pickupSignatureDriver != null,
        )
    }
}

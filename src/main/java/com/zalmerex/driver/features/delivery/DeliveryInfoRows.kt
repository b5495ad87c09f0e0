/*
 * Renders the delivery section of a delivery note as four icon rows in a fixed order: the
 * formatted delivery time, the recipient name, and two rows that show only whether the recipient
 * and driver signatures are present.
 */
package com.zalmerex.driver.features.delivery

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccessTime
import androidx.compose.material.icons.filled.Draw
import androidx.compose.material.icons.filled.Person
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.zalmerex.driver.core.extensions.DateFormatters
import com.zalmerex.driver.core.network.DeliveryNote
import com.zalmerex.driver.R

/**
 * Rangées de la section « Livraison » : heure, destinataire et présence des signatures.
 */
internal class DeliveryInfoRows(private val note: DeliveryNote) {
    /**
     * Invoked as a composable function; the note is fixed at construction, so showing another note
     * takes a new instance.
     */
    @Composable
    operator fun invoke() {
        IconInfoRow(
            Icons.Filled.AccessTime,
            stringResource(R.string.cmr_detail_hour),
            DateFormatters.format(note.deliveryTimestamp, DateFormatters.dateTime),
        )
        IconInfoRow(
            Icons.Filled.Person,
            stringResource(R.string.cmr_detail_recipient),
            note.deliveryContactName,
        )
        // Signature rows pass a null value, and the fourth argument is true only when the matching
        // signature on the note is non-null.
        IconInfoRow(
            Icons.Filled.Draw,
            stringResource(R.string.delivery_signature_recipient),
            null,
            note.deliverySignatureContact != null,
        )
        IconInfoRow(
            Icons.Filled.Draw,
            stringResource(R.string.delivery_signature_driver),
            null,
            note.deliverySignatureDriver != null,
        )
    }
}

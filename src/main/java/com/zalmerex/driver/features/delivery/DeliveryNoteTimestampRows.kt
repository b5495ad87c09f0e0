/*
 * Renders up to four timestamp rows for a note's pickup and delivery stages, with arrival before
 * completion in each stage, and shows each row only when its timestamp is non-null. Every value is
 * formatted by DateFormatters with the same dateTime pattern. Arrival rows use a clock icon and
 * completion rows a check icon.
 */
package com.zalmerex.driver.features.delivery

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccessTime
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.zalmerex.driver.R
import com.zalmerex.driver.core.extensions.DateFormatters
import com.zalmerex.driver.core.network.DeliveryNote

@Composable
internal fun DeliveryNoteTimestampRows(note: DeliveryNote) {
    note.pickupArrivalAt?.let {
        IconInfoRow(Icons.Filled.AccessTime, stringResource(R.string.cmr_detail_arrival_pickup), DateFormatters.format(it, DateFormatters.dateTime))
    }
    note.pickupTimestamp?.let {
        IconInfoRow(Icons.Filled.CheckCircle, stringResource(R.string.cmr_detail_pickup_done), DateFormatters.format(it, DateFormatters.dateTime))
    }
    note.deliveryArrivalAt?.let {
        IconInfoRow(Icons.Filled.AccessTime, stringResource(R.string.cmr_detail_arrival_delivery), DateFormatters.format(it, DateFormatters.dateTime))
    }
    note.deliveryTimestamp?.let {
        IconInfoRow(Icons.Filled.CheckCircle, stringResource(R.string.cmr_detail_delivery_done), DateFormatters.format(it, DateFormatters.dateTime))
    }
}

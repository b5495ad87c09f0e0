/*
 * Builds the general information rows of a delivery note, emitting a row only for a value that is
 * known. The order is fixed: type and addresses first, then goods, vehicles, creation date and
 * parties, and notes last. Optional fields are skipped when null, while the type, origin and
 * destination rows depend on helper builders that return null when there is nothing to show.
 */
package com.zalmerex.driver.features.delivery

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CalendarMonth
import androidx.compose.material.icons.filled.Description
import androidx.compose.material.icons.filled.Inventory2
import androidx.compose.material.icons.filled.LocalShipping
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Place
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.zalmerex.driver.core.extensions.DateFormatters
import com.zalmerex.driver.core.network.DeliveryNote
import com.zalmerex.driver.R

/**
 * Rangées d'informations générales du CMR, chacune affichée seulement si la valeur est connue :
 * type, origine, destination, déchargement, marchandise, véhicule, remorque, date de création,
 * expéditeur, destinataire et notes.
 */
internal class DetailInfoRows(private val note: DeliveryNote) {
    @Composable
    operator fun invoke() {
        // The type row appears only when buildTypeLabel returns a non-null label.
        val typeLabel = note.buildTypeLabel()
        if (typeLabel != null) {
            IconInfoRow(Icons.Filled.LocalShipping, stringResource(R.string.cmr_detail_type), typeLabel)
        }
        // Origin and destination each combine a label and an address through buildAddressString,
        // and the row is left out when that helper yields null.
        val origin = buildAddressString(note.originLabel, note.originAddress)
        if (origin != null) {
            IconInfoRow(Icons.Filled.Place, stringResource(R.string.cmr_detail_origin), origin)
        }
        val destination = buildAddressString(note.destinationLabel, note.destinationAddress)
        if (destination != null) {
            IconInfoRow(Icons.Filled.Place, stringResource(R.string.cmr_detail_destination), destination)
        }
        // Discharge address, goods type, plates, shipper and consignee are shown unchanged
        // whenever they are non-null.
        note.dischargeAddress?.let {
            IconInfoRow(Icons.Filled.Place, stringResource(R.string.cmr_detail_discharge), it)
        }
        note.merchandiseType?.let {
            IconInfoRow(Icons.Filled.Inventory2, stringResource(R.string.cmr_detail_merchandise), it)
        }
        // Weight and volume get their unit through string templates, so a weight of 1200 shows as
        // "1200 kg" and a volume of 35 as "35 m³".
        note.merchandiseWeight?.let {
            IconInfoRow(Icons.Filled.Inventory2, stringResource(R.string.cmr_detail_weight), "$it kg")
        }
        note.merchandiseVolume?.let {
            IconInfoRow(Icons.Filled.Inventory2, stringResource(R.string.cmr_detail_volume), "$it m\u00b3")
        }
        note.vehiclePlate?.let {
            IconInfoRow(Icons.Filled.LocalShipping, stringResource(R.string.cmr_detail_vehicle), it)
        }
        note.trailerPlate?.let {
            IconInfoRow(Icons.Filled.LocalShipping, stringResource(R.string.cmr_detail_trailer), it)
        }
        // The creation date uses the day-month-year formatter, unlike the date-time formatter used
        // for the pickup and delivery hours.
        note.cmrCreatedAt?.let {
            IconInfoRow(
                Icons.Filled.CalendarMonth,
                stringResource(R.string.cmr_detail_creation_date),
                DateFormatters.format(it, DateFormatters.dayMonthYear),
            )
        }
        note.shipperName?.let {
            IconInfoRow(Icons.Filled.Person, stringResource(R.string.cmr_detail_shipper), it)
        }
        note.consigneeName?.let {
            IconInfoRow(Icons.Filled.Person, stringResource(R.string.cmr_detail_consignee), it)
        }
        val notes = note.notes
        if (notes != null) {
            IconInfoRow(Icons.Filled.Description, stringResource(R.string.cmr_detail_notes), notes)
        }
    }
}

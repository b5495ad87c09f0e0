/*
 * Emits one ClauseRow for each populated clause field of a delivery note, always in the same fixed
 * order, and skips null fields.
 */
package com.zalmerex.driver.features.delivery

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.zalmerex.driver.R
import com.zalmerex.driver.core.network.DeliveryNote

// ── Delivery Note Clause Rows (transshipment, freight, COD, value, insurance, etc.) ──

@Composable
internal fun DeliveryNoteClauseRows(note: DeliveryNote) {
    // Only an explicit true shows this row; null and false both skip it, and the row carries no
    // value text.
    if (note.noTransshipment == true) {
        ClauseRow(stringResource(R.string.cmr_detail_no_transshipment))
    }
    note.freightChargesDetails?.let {
        ClauseRow(stringResource(R.string.cmr_detail_freight_charges), it)
    }
    note.cashOnDelivery?.let {
        // The euro sign is appended to the raw value without further formatting, so 250 renders as
        // "250 €"; the declared value below works the same way.
        ClauseRow(stringResource(R.string.cmr_detail_cash_on_delivery), "$it \u20AC")
    }
    note.declaredValue?.let {
        ClauseRow(stringResource(R.string.cmr_detail_declared_value), "$it \u20AC")
    }
    note.insuranceInstructions?.let {
        ClauseRow(stringResource(R.string.cmr_detail_insurance), it)
    }
    note.transportDeadline?.let {
        ClauseRow(stringResource(R.string.cmr_detail_deadline), it)
    }
    note.documentsAttached?.let {
        ClauseRow(stringResource(R.string.cmr_detail_documents), it)
    }
    note.customsDocuments?.let {
        ClauseRow(stringResource(R.string.cmr_detail_customs), it)
    }
}

/*
 * Renders the body of a collapsible vehicle-documents panel by reading mutable states that the
 * caller owns and showing exactly one of three branches, checked in priority order: a retry row,
 * the loaded vehicle's details, or a spinner. The composable never fetches or opens anything
 * itself. The retry row passes fetchTrigger to RetriggerFetchAction, and each document row gets an
 * OpenDocumentAction bound to that document, the HTTP client and viewingDoc. The caller reacts
 * when those actions change the shared state.
 */
package com.zalmerex.driver.features.home

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.zalmerex.driver.R
import com.zalmerex.driver.core.network.VehicleDetail
import com.zalmerex.driver.core.network.VehicleDocument
import com.zalmerex.driver.ui.theme.ZalmeRexColors

import okhttp3.OkHttpClient

/**
 * Expandable content of the vehicle documents section: a retry action when
 * loading failed, expiry badges and document rows once the vehicle is loaded,
 * or a progress indicator while loading.
 */
@Composable
internal fun VehicleDocumentsAnimatedContent(
    colors: ZalmeRexColors,
    loadFailed: MutableState<Boolean>,
    isLoading: MutableState<Boolean>,
    fetchTrigger: MutableState<Int>,
    vehicle: MutableState<VehicleDetail?>,
    okHttpClient: OkHttpClient?,
    viewingDoc: MutableState<VehicleDocument?>,
) {
    Column(
        modifier = Modifier.padding(bottom = 10.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Failure is checked first, so a vehicle kept from an earlier successful load is hidden
        // behind the retry row. While a retry is loading, this branch is skipped and that older
        // vehicle shows instead of the spinner.
        if (loadFailed.value && !isLoading.value) {
            // Retry button when fetch failed
            Row(
                modifier = Modifier
                    .clickable(onClick = remember { RetriggerFetchAction(fetchTrigger) })
                    .padding(horizontal = 14.dp, vertical = 6.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(
                    Icons.Filled.Refresh,
                    contentDescription = null,
                    modifier = Modifier.size(14.dp),
                    tint = colors.brand,
                )
                Spacer(Modifier.width(6.dp))
                Text(
                    stringResource(R.string.common_retry),
                    color = colors.brand,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Medium,
                )
            }
        } else if (vehicle.value != null) {
            // Read once into v so the rest of the branch works from a single value. The branch
            // condition has just checked that it is non-null.
            val v = vehicle.value!!
            // A null document list is treated the same as an empty one, so the later checks only
            // need isEmpty and isNotEmpty.
            val docs = v.documents ?: emptyList()
            // True when at least one expiry date exists. It controls the badge row, the divider
            // and the "none" message.
            val hasDates = v.insuranceExpiry != null || v.technicalCheckExpiry != null

            if (hasDates) {
                Row(
                    modifier = Modifier.padding(horizontal = 14.dp),
                    horizontalArrangement = Arrangement.spacedBy(16.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    // Each badge appears only for its own non-null date. For example, a vehicle
                    // with only a technical check date shows a single badge.
                    v.insuranceExpiry?.let {
                        ExpiryBadge(stringResource(R.string.vehicle_documents_insurance), it)
                    }
                    v.technicalCheckExpiry?.let {
                        ExpiryBadge(stringResource(R.string.vehicle_documents_ct), it)
                    }
                }
            }

            if (docs.isNotEmpty()) {
                // The divider appears only when there are both badges above and document rows
                // below it.
                if (hasDates) {
                    HorizontalDivider(
                        modifier = Modifier.padding(horizontal = 14.dp, vertical = 8.dp),
                        color = colors.textTertiary.copy(alpha = 0.2f),
                    )
                }
                // Each row's click action is built with that row's own document, so opening one
                // row never refers to another document.
                docs.forEach { doc ->
                    DocumentRow(
                        document = doc,
                        onClick = OpenDocumentAction(doc, okHttpClient, viewingDoc),
                    )
                }
            }

            // Shown only when there are no documents and no dates. For example, null documents
            // with both expiries null produce this message.
            if (docs.isEmpty() && !hasDates) {
                Text(
                    stringResource(R.string.vehicle_documents_none),
                    modifier = Modifier.padding(horizontal = 14.dp, vertical = 4.dp),
                    color = colors.textTertiary,
                    fontSize = 12.sp,
                )
            }
        } else if (isLoading.value) {
            // Reached only when there is no vehicle, loading is in progress and the retry branch
            // did not apply. If nothing is loaded, nothing is loading and no failure is flagged,
            // the column stays empty apart from its bottom padding.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 8.dp),
                contentAlignment = Alignment.Center,
            ) {
                CircularProgressIndicator(
                    modifier = Modifier.size(20.dp),
                    strokeWidth = 2.dp,
                )
            }
        }
    }
}

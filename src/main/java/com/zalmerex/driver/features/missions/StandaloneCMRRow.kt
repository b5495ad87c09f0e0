/*
 * Draws one list card for a delivery note that has no mission behind it, and turns the note's
 * status string into a colour and a label. The colour paints the side stripe and the status pill,
 * and in-transit notes also get a different surface and a deeper shadow. Taps go straight to the
 * caller. A long press only flips a local flag that opens a one-item delete menu, and that menu
 * hands control back through the caller's delete callback.
 */
package com.zalmerex.driver.features.missions

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.AccessTime
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Inventory2
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.zalmerex.driver.core.extensions.DateFormatters
import com.zalmerex.driver.core.network.DeliveryNoteSummary
import com.zalmerex.driver.ui.components.StatusBadge
import com.zalmerex.driver.ui.theme.ZalmeRexColors
import com.zalmerex.driver.ui.theme.ZalmeRexThemeColors

/**
 * Card for a standalone CMR (no linked mission) shown in the Missions list:
 *
 *   • A **coloured stripe** on the leading edge whose colour follows the CMR
 *     status (DRAFT=warning, IN_TRANSIT=brand, otherwise textTertiary).
 *     In-transit CMRs also get a brand-tinted surface and a higher shadow.
 *   • A **status pill** + "CMR Autonome" badge in the header row.
 *   • An **origin → destination** line, then the pickup time and the
 *     merchandise type.
 *   • A **combinedClickable** wrapper — tap opens the detail, long-press
 *     opens a delete menu.
 *
 * Optional [onDelete] callback enables the long-press delete menu.
 * When null, the row is click-only.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun StandaloneCMRRow(
    note: DeliveryNoteSummary,
    onClick: () -> Unit,
    onDelete: (() -> Unit)? = null,
    modifier: Modifier = Modifier,
) {
    val colors = ZalmeRexThemeColors.colors
    // Exact, case-sensitive match, so any other spelling or a null status keeps the plain card
    // surface and the 2dp shadow.
    val isInTransit = note.status == "IN_TRANSIT"
    // Local to this row and kept across recompositions; only the long press sets it to true, and
    // only the menu's dismiss and item handlers set it back to false.
    var showMenu by remember { mutableStateOf(false) }

    // Finished notes have no case of their own here, so "COMPLETED" and "VALIDATED" share the
    // textTertiary colour with every unknown status.
    val statusColor = when (note.status) {
        "DRAFT" -> colors.warning
        "IN_TRANSIT" -> colors.brand
        else -> colors.textTertiary
    }
    // Known codes map to French labels, and any other code is shown as it stands. For example,
    // "CANCELLED" gives the pill text "CANCELLED", while a null status gives an empty pill.
    val statusText = when (note.status) {
        "DRAFT" -> "Brouillon"
        "IN_TRANSIT" -> "En cours"
        "COMPLETED", "VALIDATED" -> "Terminé"
        else -> note.status ?: ""
    }

    // The caller's modifier goes on this outer Box, which also anchors the dropdown, so the menu
    // opens against the card rather than the whole list.
    Box(modifier) {
        // The vertical padding comes after combinedClickable in the chain, so the 4dp gap between
        // cards still responds to taps and long presses.
        Surface(
            modifier = Modifier
                .combinedClickable(
                    onClick = onClick,
                    onLongClick = if (onDelete != null) remember { { showMenu = true } } else null,
                )
                .padding(vertical = 4.dp),
            shape = RoundedCornerShape(14.dp),
            color = if (isInTransit) colors.brandSurface else colors.cardSurface,
            shadowElevation = if (isInTransit) 4.dp else 2.dp,
        ) {
            // The Row takes its content's height, so that the stripe's fillMaxHeight has a bound in
            // the scrolling list.
            Row(Modifier.height(IntrinsicSize.Min), verticalAlignment = Alignment.Top) {
                // Coloured stripe on the leading edge.
                Box(
                    Modifier
                        .width(4.dp)
                        .fillMaxHeight()
                        .padding(vertical = 6.dp)
                        .background(statusColor, RoundedCornerShape(2.dp)),
                )
                // The weight gives this column all the width left after the 4dp stripe. Inside it,
                // the 10dp start padding separates the text from the stripe.
                Column(
                    Modifier
                        .weight(1f)
                        .padding(start = 10.dp, end = 14.dp, top = 14.dp, bottom = 14.dp),
                ) {
                    // Header: reference + status pill + CMR badge + chevron
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text(
                            note.reference ?: "CMR",
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Bold,
                            color = colors.textPrimary,
                        )
                        Spacer(Modifier.width(8.dp))
                        // The first argument to copy is alpha, so the pill's fill is the status
                        // colour at 12% opacity and its text is the full colour. For example,
                        // IN_TRANSIT gives a faint brand fill with brand text.
                        StatusBadge(statusText, statusColor.copy(0.12f), statusColor)
                        // This weighted spacer takes up the free width, which pushes the "CMR
                        // Autonome" badge and the chevron to the trailing edge whatever the length
                        // of the reference.
                        Spacer(Modifier.weight(1f))
                        StatusBadge(
                            "CMR Autonome",
                            colors.warning.copy(0.12f),
                            colors.warning,
                        )
                        Spacer(Modifier.width(4.dp))
                        // The chevron has no content description, so accessibility services skip
                        // it.
                        Icon(
                            Icons.AutoMirrored.Filled.KeyboardArrowRight,
                            contentDescription = null,
                            modifier = Modifier.size(16.dp),
                            tint = colors.textTertiary,
                        )
                    }

                    Spacer(Modifier.height(10.dp))

                    // Route: departure dot → leg line → destination dot
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // The brand dot marks the origin and the success-coloured dot further on
                        // marks the destination. A missing label on either side shows a dash.
                        Box(Modifier.size(10.dp).background(colors.brand, CircleShape))
                        Spacer(Modifier.width(6.dp))
                        // Limited to one line with an ellipsis so that a long place name can't
                        // wrap and make the route line taller.
                        Text(
                            note.originLabel ?: "—",
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Medium,
                            color = colors.textPrimary,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                        )
                        // A fixed 30dp connector with 6dp of space on each side, so the two labels
                        // keep a constant gap between them.
                        Box(
                            Modifier
                                .padding(horizontal = 6.dp)
                                .width(30.dp)
                                .height(1.5.dp)
                                .background(colors.separator),
                        )
                        Box(
                            Modifier
                                .size(10.dp)
                                .background(colors.success, CircleShape),
                        )
                        Spacer(Modifier.width(6.dp))
                        Text(
                            note.destinationLabel ?: "—",
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Medium,
                            color = colors.textPrimary,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                        )
                    }

                    Spacer(Modifier.height(10.dp))

                    // Footer: pickup time + optional merchandise type
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // The pickup time is preferred and the creation time is the fallback. The
                        // result can be null, and the check below handles that case.
                        val formattedTime = DateFormatters.format(note.pickupAt ?: note.createdAt, DateFormatters.time)
                        // When neither timestamp gives a formatted time, the clock icon, the time
                        // and their spacing are all left out, so the merchandise entry starts at
                        // the row's leading edge.
                        if (formattedTime != null) {
                            Icon(
                                Icons.Filled.AccessTime, null,
                                Modifier.size(12.dp),
                                tint = colors.textSecondary,
                            )
                            Spacer(Modifier.width(4.dp))
                            Text(formattedTime, fontSize = 12.sp, color = colors.textSecondary)
                            // This trailing gap is added even when there is no merchandise type
                            // after it.
                            Spacer(Modifier.width(12.dp))
                        }
                        // A null merchandise type draws nothing, so the footer row can end up
                        // empty, leaving only the spacers around it.
                        note.merchandiseType?.let { mt ->
                            Icon(
                                Icons.Filled.Inventory2, null,
                                Modifier.size(12.dp),
                                tint = colors.textSecondary,
                            )
                            Spacer(Modifier.width(4.dp))
                            Text(
                                mt,
                                fontSize = 12.sp,
                                color = colors.textSecondary,
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis,
                            )
                        }
                    }
                }
            }
        }

        // Stays closed unless the long press set the flag, and that press is only wired up when
        // onDelete is non-null, so a click-only row never shows this menu.
        DropdownMenu(
            expanded = showMenu,
            onDismissRequest = { showMenu = false },
        ) {
            // The click handler hides the menu before calling onDelete. The safe call means a null
            // callback only closes the menu.
            DropdownMenuItem(
                text = {
                    Text(
                        "Supprimer le CMR",
                        style = MaterialTheme.typography.bodyMedium,
                        color = colors.error,
                    )
                },
                onClick = {
                    showMenu = false
                    onDelete?.invoke()
                },
                leadingIcon = {
                    Icon(
                        Icons.Filled.Delete,
                        contentDescription = null,
                        modifier = Modifier.size(18.dp),
                        tint = colors.error,
                    )
                },
            )
        }
    }
}

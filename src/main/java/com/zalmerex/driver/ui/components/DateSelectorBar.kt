/*
 * Renders a stateless date picker bar: the caller owns the selected `LocalDate` and gets each new
 * date through `onDateSelected`, then passes it back in to redraw. Arrow buttons step the date by
 * one day. A centred label shows the date through `formatDateLabel`. A pill button returns to
 * today and appears only when another day is selected. "Today" is read from `LocalDate.now()` in
 * the system default time zone at each recomposition and again inside the click handlers.
 */
package com.zalmerex.driver.ui.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CalendarMonth
import androidx.compose.material.icons.filled.ChevronLeft
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalmerex.driver.ui.theme.DesignTokens
import com.zalmerex.driver.ui.theme.ZalmeRexThemeColors
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale

// ── Date Selector Bar Component ──────────────────────────────────────────────

@Composable
fun DateSelectorBar(
    selectedDate: LocalDate,
    onDateSelected: (LocalDate) -> Unit,
    modifier: Modifier = Modifier
) {
    val colors = ZalmeRexThemeColors.colors
    // Compared by value, so this turns false once the device clock passes midnight, but only when
    // the bar next recomposes.
    val isToday = selectedDate == LocalDate.now()

    Column(
        modifier = modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Date navigation row
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = DesignTokens.Spacing.lg),
            shape = RoundedCornerShape(DesignTokens.Radius.md),
            color = colors.cardSurface,
            shadowElevation = 2.dp
        ) {
            // `SpaceBetween` pins the two arrows to the edges and keeps the label centred between
            // them. The previous arrow always calls back with one day earlier. The next arrow
            // calls back only while the selected date is strictly before today, so the buttons
            // never move the selection past today.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 4.dp, vertical = 6.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Previous day
                IconButton(onClick = { onDateSelected(selectedDate.minusDays(1)) }) {
                    // Because there is no lower bound, repeated taps can go back any number of
                    // days.
                    Icon(
                        Icons.Filled.ChevronLeft,
                        contentDescription = "Jour précédent",
                        tint = colors.textPrimary,
                        modifier = Modifier.size(32.dp)
                    )
                }

                // Center: icon + date label
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Icon(
                        Icons.Filled.CalendarMonth,
                        contentDescription = null,
                        tint = colors.brand,
                        modifier = Modifier.size(18.dp)
                    )
                    Spacer(Modifier.width(8.dp))
                    // The label is recomputed on every recomposition from `selectedDate` and the
                    // current day, so it can switch between a relative and an absolute form
                    // without the date changing.
                    Text(
                        formatDateLabel(selectedDate),
                        color = colors.textPrimary,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.SemiBold
                    )
                }

                // Next day
                IconButton(onClick = {
                    if (selectedDate < LocalDate.now()) onDateSelected(selectedDate.plusDays(1))
                }) {
                    // The dimmed tint is fixed and does not depend on whether a forward step is
                    // possible.
                    Icon(
                        Icons.Filled.ChevronRight,
                        contentDescription = "Jour suivant",
                        tint = colors.textPrimary.copy(alpha = 0.6f),
                        modifier = Modifier.size(32.dp)
                    )
                }
            }
        }

        // Back-to-today button — shown only when not on today
        AnimatedVisibility(
            visible = !isToday,
            enter = fadeIn() + slideInVertically(),
            exit = fadeOut() + slideOutVertically()
        ) {
            // The click reads the current day at tap time rather than using the value captured in
            // `isToday`.
            Surface(
                onClick = { onDateSelected(LocalDate.now()) },
                modifier = Modifier.padding(top = 8.dp),
                shape = RoundedCornerShape(50),
                color = colors.brandLight
            ) {
                Text(
                    "↩ Aujourd'hui",
                    color = colors.brand,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.SemiBold,
                    modifier = Modifier.padding(horizontal = 14.dp, vertical = 6.dp)
                )
            }
        }
    }
}

/**
 * Builds the French label shown in the bar. Yesterday, today and tomorrow get a relative word
 * followed by the day and the full month name. Any other date shows the weekday, day and month,
 * with only the first character upper-cased because French weekday names are lower-case.
 */
private fun formatDateLabel(date: LocalDate): String {
    // Read once, so all three comparisons below use the same day even if midnight passes during
    // the call.
    val today = LocalDate.now()
    // The `d` pattern leaves single-digit days unpadded, and `MMMM` gives the full month name in
    // French.
    val datePart = date.format(DateTimeFormatter.ofPattern("d MMMM", Locale.FRENCH))
    return when {
        date == today -> "Aujourd'hui — $datePart"
        date == today.minusDays(1) -> "Hier — $datePart"
        // A future date reaches this branch only if the caller passes it directly, because the
        // arrow buttons never move forward past today.
        date == today.plusDays(1) -> "Demain — $datePart"
        else -> date.format(DateTimeFormatter.ofPattern("EEEE d MMMM", Locale.FRENCH))
            .replaceFirstChar { it.uppercase() }
    }
}

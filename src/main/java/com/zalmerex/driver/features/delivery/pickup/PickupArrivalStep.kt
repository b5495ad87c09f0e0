/*
 * Shows the pickup arrival step of the delivery flow as a centred column with an icon, a title, a
 * subtitle and an action area. Which action area appears depends only on whether
 * state.pickupArrivalTime is null. Before arrival is recorded, one button calls
 * viewModel.recordArrival(). When the view model publishes a state that carries the time, this
 * composable recomposes and shows a check mark, the formatted time and a continue button that
 * calls viewModel.nextStep(). The composable keeps no state of its own, so the
 * arrival-then-continue order depends only on which button the current state shows.
 */
package com.zalmerex.driver.features.delivery.pickup

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Business
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.zalmerex.driver.R
import com.zalmerex.driver.core.extensions.DateFormatters
import com.zalmerex.driver.features.delivery.DeliveryUiState
import com.zalmerex.driver.features.delivery.DeliveryViewModel
import com.zalmerex.driver.ui.theme.DesignTokens
import com.zalmerex.driver.ui.theme.ZalmeRexThemeColors

@Composable
fun PickupArrivalStep(
    state: DeliveryUiState,
    viewModel: DeliveryViewModel
) {
    // Theme colours are read once per composition and shared by the icon tint, the text colours
    // and the success colour below.
    val colors = ZalmeRexThemeColors.colors

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(DesignTokens.Spacing.xl),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(modifier = Modifier.height(DesignTokens.Spacing.xxxl))

        // A null contentDescription marks the icon as decorative, so screen readers skip it and
        // read the title text instead.
        Icon(
            imageVector = Icons.Filled.Business,
            contentDescription = null,
            modifier = Modifier.size(64.dp),
            tint = colors.brand
        )

        Spacer(modifier = Modifier.height(DesignTokens.Spacing.xl))

        Text(
            text = stringResource(R.string.pickup_arrival_title),
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold,
            color = colors.textPrimary,
            textAlign = TextAlign.Center
        )

        Spacer(modifier = Modifier.height(DesignTokens.Spacing.sm))

        Text(
            text = stringResource(R.string.pickup_arrival_subtitle),
            fontSize = 14.sp,
            color = colors.textSecondary,
            textAlign = TextAlign.Center
        )

        Spacer(modifier = Modifier.height(DesignTokens.Spacing.xxxl))

        // A null arrival time means arrival is not yet recorded, so only the record button shows
        // and the continue button cannot be reached.
        if (state.pickupArrivalTime == null) {
            // The click does not change the screen itself. The button stays visible until a new
            // state arrives with a time, so every tap before then calls recordArrival again.
            Button(
                onClick = { viewModel.recordArrival() },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(52.dp),
                shape = RoundedCornerShape(DesignTokens.Radius.md)
            ) {
                Text(
                    stringResource(R.string.pickup_arrival_button),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold
                )
            }
        } else {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Icon(
                    Icons.Filled.Check,
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    tint = colors.success
                )
                Spacer(modifier = Modifier.width(DesignTokens.Spacing.sm))
                // If the formatter returns null, an empty string is passed instead, so the
                // recorded message still gets its format argument and shows with a blank time.
                val timeText = DateFormatters.format(state.pickupArrivalTime, DateFormatters.time) ?: ""
                Text(
                    stringResource(R.string.pickup_arrival_recorded, timeText),
                    fontWeight = FontWeight.SemiBold,
                    color = colors.success
                )
            }

            Spacer(modifier = Modifier.height(DesignTokens.Spacing.xl))

            // This button is shown only after an arrival time exists, so nextStep is never called
            // from this screen before recordArrival has taken effect.
            Button(
                onClick = { viewModel.nextStep() },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(52.dp),
                shape = RoundedCornerShape(DesignTokens.Radius.md)
            ) {
                Text(
                    stringResource(R.string.common_continue),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold
                )
            }
        }
    }
}

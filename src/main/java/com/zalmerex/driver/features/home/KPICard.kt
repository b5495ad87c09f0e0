/*
 * Renders one metric as a card with a tinted circular icon on the left and the value stacked above
 * its title. Shape and spacing come from DesignTokens, and colors from ZalmeRexThemeColors.
 */
package com.zalmerex.driver.features.home

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.zalmerex.driver.ui.theme.DesignTokens
import com.zalmerex.driver.ui.theme.ZalmeRexThemeColors

/**
 * The caller's modifier is applied only to the outer Surface, so size and placement are set by the
 * caller. The icon has no content description, so only the two texts carry meaning for
 * accessibility.
 */
@Composable
fun KPICard(
    icon: ImageVector,
    iconColor: Color,
    title: String,
    value: String,
    modifier: Modifier = Modifier
) {
    // The surface and both text colors come from this one lookup.
    val colors = ZalmeRexThemeColors.colors

    // Tonal elevation stays at zero so cardSurface is shown as given, and the 1dp shadow alone
    // separates the card from its background.
    Surface(
        modifier = modifier,
        shape = RoundedCornerShape(DesignTokens.Radius.md),
        color = colors.cardSurface,
        tonalElevation = 0.dp,
        shadowElevation = 1.dp
    ) {
        // Content is vertically centered, so the icon lines up with the two-line text block.
        // Inside the icon's 36dp circle, 8dp of padding on each side leaves a 20dp glyph.
        Row(
            modifier = Modifier
                .padding(DesignTokens.Spacing.md),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // Icon container: 36dp circle with a 10% tint of the icon color
            Icon(
                imageVector = icon,
                contentDescription = null,
                modifier = Modifier
                    .size(36.dp)
                    .background(
                        color = iconColor.copy(alpha = 0.1f),
                        shape = CircleShape
                    )
                    .padding(8.dp),
                tint = iconColor
            )

            // This gap uses the same md token as the card padding, so the edge and inner spacing
            // match.
            Spacer(modifier = Modifier.width(DesignTokens.Spacing.md))

            // The order of the two Text calls puts the value above the title.
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Value: 22sp, bold
                Text(
                    text = value,
                    color = colors.textPrimary,
                    fontSize = 22.sp,
                    fontWeight = FontWeight.Bold
                )
                // Title: 12sp, secondary color
                Text(
                    text = title,
                    color = colors.textSecondary,
                    fontSize = 12.sp
                )
            }
        }
    }
}

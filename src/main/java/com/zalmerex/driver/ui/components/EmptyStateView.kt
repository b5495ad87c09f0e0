/*
 * A stateless placeholder layout: everything it shows comes from its parameters, and the theme
 * supplies only the colours.
 */
package com.zalmerex.driver.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalmerex.driver.ui.theme.DesignTokens
import com.zalmerex.driver.ui.theme.ZalmeRexThemeColors

/** Centred icon, title and explanation shown in place of an empty list. */
@Composable
fun EmptyStateView(icon: ImageVector, title: String, subtitle: String, modifier: Modifier = Modifier) {
    val colors = ZalmeRexThemeColors.colors
    // The caller's modifier is applied first, so its constraints limit fillMaxSize; for example, a
    // height-limited modifier keeps the column and its large padding within that height.
    Column(
        modifier = modifier.fillMaxSize().padding(DesignTokens.Spacing.xxxl),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The icon is decorative, hidden from accessibility and tinted in the tertiary colour so
        // it sits visually behind the text.
        Icon(icon, contentDescription = null, tint = colors.textTertiary, modifier = Modifier.size(56.dp))
        Spacer(Modifier.height(DesignTokens.Spacing.lg))
        // Both texts are centred, so titles and subtitles that run to several lines wrap
        // symmetrically under the icon.
        Text(title, color = colors.textPrimary, fontSize = 17.sp, fontWeight = FontWeight.SemiBold, textAlign = TextAlign.Center)
        Spacer(Modifier.height(DesignTokens.Spacing.sm))
        Text(subtitle, color = colors.textSecondary, fontSize = 14.sp, textAlign = TextAlign.Center)
    }
}

package com.zalmerex.driver.features.profile

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.Icon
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

// Private helpers of the profile screen that draw a section label,
// a read-only labelled value, and a setting row with an icon.

@Composable
private fun SectionLabel(icon: androidx.compose.ui.graphics.vector.ImageVector, text: String) {
    val c = ZalmeRexThemeColors.colors
    Row(verticalAlignment = Alignment.CenterVertically) {
        // The icon has no content description because the text beside it carries the meaning.
        Icon(icon, null, modifier = Modifier.size(12.dp), tint = c.brand)
        Spacer(Modifier.width(6.dp))
        Text(text, color = c.textSecondary, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
    }
}

@Composable
private fun ReadOnlyField(label: String, value: String) {
    val c = ZalmeRexThemeColors.colors
    Column(Modifier.fillMaxWidth().padding(bottom = DesignTokens.Spacing.sm)) {
        Text(label, color = c.textSecondary, fontSize = 12.sp)
        Spacer(Modifier.height(2.dp))
        // Empty or whitespace-only values show a dash, so the field never renders as a bare label
        // with no value line.
        Text(value.ifBlank { "—" }, color = c.textPrimary, fontSize = 15.sp)
    }
}

@Composable
private fun SettingRow(
    icon: androidx.compose.ui.graphics.vector.ImageVector,
    label: String,
    value: String,
    statusColor: Color? = null,
    showCheckmark: Boolean = false,
) {
    val c = ZalmeRexThemeColors.colors
    Row(
        Modifier.fillMaxWidth().padding(vertical = DesignTokens.Spacing.sm),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(icon, null, modifier = Modifier.size(20.dp), tint = c.brand)
        Spacer(Modifier.width(DesignTokens.Spacing.md))
        // The weight takes all width left after the icon, so the value and checkmark are pushed to
        // the right edge and a long label wraps instead of squeezing them.
        Text(label, modifier = Modifier.weight(1f), color = c.textPrimary, fontSize = 13.sp, fontWeight = FontWeight.Medium)
        // Without a status colour the value uses the secondary text colour.
        Text(value, color = statusColor ?: c.textSecondary, fontSize = 11.sp)
        if (showCheckmark) {
            // The gap is added only with the checkmark, so rows without it end flush at the value.
            Spacer(Modifier.width(4.dp))
            Icon(Icons.Filled.CheckCircle, null, modifier = Modifier.size(14.dp), tint = c.success)
        }
    }
}

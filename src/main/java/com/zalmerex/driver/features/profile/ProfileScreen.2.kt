package com.zalmerex.driver.features.profile

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalmerex.driver.ui.theme.DesignTokens
import com.zalmerex.driver.ui.theme.ZalmeRexThemeColors

// MARK: - Collapsible Section

@Composable
private fun CollapsibleSection(
    icon: ImageVector,
    title: String,
    expanded: Boolean,
    onToggle: () -> Unit,
    trailingText: String? = null,
    showCheckmark: Boolean = false,
    content: @Composable () -> Unit,
) {
    // The section holds no expanded state of its own; the caller owns expanded and must flip it in
    // onToggle, or taps change nothing.
    val colors = ZalmeRexThemeColors.colors
    // Turns the right-pointing chevron 90 degrees to point down when expanded; damping 0.8 lets it
    // overshoot slightly before settling.
    val chevronRotation by animateFloatAsState(
        targetValue = if (expanded) 90f else 0f,
        animationSpec = spring(dampingRatio = 0.8f, stiffness = 300f),
        label = "chevron",
    )

    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(DesignTokens.Radius.md),
        color = colors.cardSurface,
        shadowElevation = 1.dp,
    ) {
        // In the header, clickable comes before padding, so the whole padded row is the tap
        // target.
        Column {
            // Header
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(onClick = onToggle)
                    .padding(horizontal = 14.dp, vertical = 12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Header icons have null descriptions, so accessibility services skip them and
                // announce only the title.
                Icon(
                    imageVector = icon,
                    contentDescription = null,
                    modifier = Modifier.size(14.dp),
                    tint = colors.brand,
                )
                Spacer(Modifier.width(8.dp))
                Text(
                    text = title,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Medium,
                    color = colors.textPrimary,
                )
                // Takes all leftover width, pushing the trailing text, checkmark and chevron to
                // the right edge.
                Spacer(Modifier.weight(1f))

                // Null hides both the text and its spacer; an empty string still leaves the 6 dp
                // gap.
                trailingText?.let {
                    Text(
                        text = it,
                        fontSize = 11.sp,
                        color = colors.textTertiary,
                        maxLines = 1,
                    )
                    Spacer(Modifier.width(6.dp))
                }

                if (showCheckmark) {
                    Icon(
                        Icons.Filled.CheckCircle,
                        contentDescription = null,
                        modifier = Modifier.size(14.dp),
                        tint = colors.success,
                    )
                    Spacer(Modifier.width(4.dp))
                }

                Icon(
                    Icons.Filled.ChevronRight,
                    contentDescription = null,
                    modifier = Modifier
                        .size(14.dp)
                        .rotate(chevronRotation),
                    tint = colors.textTertiary,
                )
            }

            // Content
            AnimatedVisibility(visible = expanded) {
                // Content leaves composition once the collapse animation ends, so any state
                // remembered inside it resets each time the section reopens.
                content()
            }
        }
    }
}

/*
 * Shows a warning-colored strip that slides down from above when isVisible is true and slides back
 * up when it becomes false. The strip holds a cloud-off icon, the offline message and, only when
 * something is queued, a count of pending items. The caller supplies visibility and both counts,
 * and the composable keeps no state of its own, so it simply recomposes when they change.
 */
package com.zalmerex.driver.ui.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CloudOff
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalmerex.driver.R
import com.zalmerex.driver.ui.theme.DesignTokens
import com.zalmerex.driver.ui.theme.WarningLight

/**
 * Banner shown when the device is offline.
 * Displays the number of pending actions and validations awaiting sync.
 */
@Composable
fun OfflineBanner(
    isVisible: Boolean,
    pendingActions: Int = 0,
    pendingValidations: Int = 0,
    modifier: Modifier = Modifier
) {
    // Actions and validations are merged into one figure, so 3 actions and 2 validations display
    // 5. The sum is computed even while the banner is hidden.
    val totalPending = pendingActions + pendingValidations

    // The offset lambdas receive the content's full height, so negating it places the banner
    // exactly one height above its resting spot and makes it slide from the top edge. The caller's
    // modifier goes on this animated container, not on the inner row.
    AnimatedVisibility(
        visible = isVisible,
        modifier = modifier,
        enter = slideInVertically(initialOffsetY = { -it }),
        exit = slideOutVertically(targetOffsetY = { -it })
    ) {
        // Only the bottom corners are rounded, so the strip appears to hang from the top of the
        // screen.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    WarningLight,
                    RoundedCornerShape(
                        bottomStart = DesignTokens.Radius.md,
                        bottomEnd = DesignTokens.Radius.md
                    )
                )
                .padding(
                    horizontal = DesignTokens.Spacing.lg,
                    vertical = DesignTokens.Spacing.sm
                ),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The adjacent text already states the offline status, so the icon has no content
            // description.
            Icon(
                imageVector = Icons.Default.CloudOff,
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                tint = Color.White
            )
            Spacer(Modifier.width(DesignTokens.Spacing.sm))
            Text(
                text = stringResource(R.string.offline_banner),
                color = Color.White,
                fontSize = 13.sp,
                fontWeight = FontWeight.SemiBold
            )
            // The pending segment and its spacer appear only for a positive total, so a total of
            // zero or less hides them. The total is passed as the format argument of the
            // offline_pending string.
            if (totalPending > 0) {
                Spacer(Modifier.width(DesignTokens.Spacing.sm))
                Text(
                    text = "• ${stringResource(R.string.offline_pending, totalPending)}",
                    color = Color.White.copy(alpha = 0.9f),
                    fontSize = 12.sp
                )
            }
        }
    }
}

/*
 * Renders a home-screen card that tracks onboarding progress. The ViewModel's state feeds the card
 * through collectAsState, so each new emission recomposes the count, the progress bar and the four
 * rows. The card asks the ViewModel to refresh once when it enters composition, and the close
 * button calls dismiss. Whether the card shows is decided only by the shouldShow value the
 * ViewModel publishes. ChecklistItem draws one row from a label and a done flag.
 */
package com.zalmerex.driver.features.home

import androidx.compose.animation.AnimatedVisibility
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
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.outlined.Circle
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.zalmerex.driver.R
import com.zalmerex.driver.ui.theme.DesignTokens
import com.zalmerex.driver.ui.theme.ZalmeRexThemeColors

/**
 * Onboarding checklist: profile, biometrics, first shift and first mission. It refreshes on
 * entering composition and shows while the state says so; the X hides it through the ViewModel.
 */
@Composable
fun OnboardingChecklist(
    viewModel: OnboardingChecklistViewModel = hiltViewModel(),
) {
    // Delegated through getValue, so each read of state below observes the latest emission and
    // triggers recomposition when it changes.
    val state by viewModel.state.collectAsState()

    // Keyed on Unit, so recomposition does not restart it; refresh runs again only if this
    // composable leaves and re-enters composition.
    LaunchedEffect(Unit) { viewModel.refresh() }

    // When shouldShow turns false the content animates out rather than vanishing, but this
    // composable itself stays composed, so the effect above does not rerun.
    AnimatedVisibility(visible = state.shouldShow) {
        val colors = ZalmeRexThemeColors.colors
        Surface(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(DesignTokens.Radius.lg),
            color = colors.cardSurface,
            shadowElevation = 1.dp,
        ) {
            Column(
                modifier = Modifier.padding(DesignTokens.Spacing.md),
                verticalArrangement = Arrangement.spacedBy(DesignTokens.Spacing.sm),
            ) {
                // Weight on the title lets it take all width the close button leaves, which pins
                // the button to the trailing edge.
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        text = stringResource(R.string.onboarding_title),
                        style = MaterialTheme.typography.titleSmall,
                        fontWeight = FontWeight.Bold,
                        color = colors.textPrimary,
                        modifier = Modifier.weight(1f),
                    )
                    // The 32dp button gives the 16dp icon a larger touch area than the glyph
                    // itself.
                    IconButton(
                        onClick = viewModel::dismiss,
                        modifier = Modifier.size(32.dp),
                    ) {
                        Icon(
                            Icons.Filled.Close,
                            contentDescription = stringResource(R.string.onboarding_dismiss),
                            modifier = Modifier.size(16.dp),
                            tint = colors.textTertiary,
                        )
                    }
                }

                // Shows counts such as "2/4". These are the same two values the progress bar
                // divides.
                Text(
                    text = "${state.completedCount}/${state.totalCount}",
                    style = MaterialTheme.typography.labelSmall,
                    color = colors.textSecondary,
                )

                // Dividing by a Float keeps the fraction from truncating, so 2 of 4 gives 0.5 and
                // a half-filled bar.
                LinearProgressIndicator(
                    progress = { state.completedCount / state.totalCount.toFloat() },
                    modifier = Modifier.fillMaxWidth(),
                )

                // The rows keep this fixed order and each reads its own flag from state,
                // independent of completedCount.
                ChecklistItem(label = stringResource(R.string.onboarding_profile), done = state.profileComplete)
                ChecklistItem(label = stringResource(R.string.onboarding_biometric), done = state.biometricConfigured)
                ChecklistItem(label = stringResource(R.string.onboarding_first_shift), done = state.firstShiftDone)
                ChecklistItem(label = stringResource(R.string.onboarding_first_mission), done = state.firstMissionDone)
            }
        }
    }
}

/**
 * A done row gets a check icon in the success colour, muted text and a strike-through; an open row
 * keeps primary text and an outlined circle.
 */
@Composable
private fun ChecklistItem(label: String, done: Boolean) {
    val colors = ZalmeRexThemeColors.colors
    Row(
        modifier = Modifier.padding(vertical = DesignTokens.Spacing.xs),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A filled or empty circle by state, with the label on its right.
        if (done) {
            // A null contentDescription leaves the icon out of accessibility output, so screen
            // readers announce only the label text.
            Icon(
                imageVector = Icons.Filled.CheckCircle,
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = colors.success,
            )
        } else {
            Icon(
                imageVector = Icons.Outlined.Circle,
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = colors.textTertiary,
            )
        }
        // Fixed gap so labels line up regardless of which icon is shown.
        Spacer(Modifier.width(DesignTokens.Spacing.sm))
        Text(
            text = label,
            color = if (done) colors.textTertiary else colors.textPrimary,
            fontSize = 14.sp,
            textDecoration = if (done) TextDecoration.LineThrough else TextDecoration.None,
        )
    }
}

/*
 * SplashScreen sends the user here, after removing itself from the back stack, when the app is
 * still under battery optimization. The screen explains the requirement and offers one action that
 * opens the system setting through an intent from SplashViewModel's batteryOptimizationHelper. The
 * result callback ignores the result and hands control to SplashNavigation, which decides where to
 * go next. The screen keeps no state of its own, so reaching it again simply redraws the same
 * prompt.
 */
package com.zalmerex.driver.features.splash

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.BatteryAlert
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.zalmerex.driver.R
import com.zalmerex.driver.ui.navigation.SplashNavigation
import com.zalmerex.driver.ui.theme.DesignTokens
import com.zalmerex.driver.ui.theme.LoginGradient
import com.zalmerex.driver.ui.theme.ZalmeRexThemeColors

/**
 * The view model is used only for its helper; none of its state is collected here.
 */
@Composable
fun BatteryOptimizationScreen(
    navController: NavHostController,
    viewModel: SplashViewModel = hiltViewModel()
) {
    val colors = ZalmeRexThemeColors.colors
    // Back from the system setting, whatever the choice, Splash checks again.
    val settings = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        // A SplashNavigation is built for this controller and invoked at once; nothing in the
        // activity result is read.
        SplashNavigation(navController)()
    }

    // The background comes before the padding, so the gradient fills the screen while the content
    // keeps a wide margin.
    Box(
        modifier = Modifier.fillMaxSize().background(LoginGradient).padding(DesignTokens.Spacing.xxl),
        contentAlignment = Alignment.Center
    ) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(DesignTokens.Spacing.lg)
        ) {
            // The icon is decorative and hidden from accessibility; the texts below carry the
            // message.
            Icon(Icons.Filled.BatteryAlert, contentDescription = null, modifier = Modifier.size(64.dp), tint = Color.White)
            Text(
                stringResource(R.string.battery_optimization_title),
                fontSize = 22.sp, fontWeight = FontWeight.Bold, color = Color.White, textAlign = TextAlign.Center
            )
            // The body is dimmed to 85 % opacity and the steps below to 70 %, placing both beneath
            // the full-white title.
            Text(
                stringResource(R.string.battery_optimization_required_message),
                fontSize = 15.sp, color = Color.White.copy(alpha = 0.85f), textAlign = TextAlign.Center
            )
            Text(
                stringResource(R.string.battery_optimization_steps),
                fontSize = 14.sp, color = Color.White.copy(alpha = 0.7f), textAlign = TextAlign.Center
            )
            // The intent is requested from the helper only when the button is tapped, not during
            // composition.
            Button(
                onClick = { settings.launch(viewModel.batteryOptimizationHelper.requestIgnoreIntent()) },
                modifier = Modifier.fillMaxWidth().height(52.dp),
                shape = RoundedCornerShape(DesignTokens.Radius.md),
                colors = ButtonDefaults.buttonColors(containerColor = Color.White, contentColor = colors.brand)
            ) {
                // Label text comes from string resources, so it follows the device locale.
                Text(text = stringResource(R.string.battery_optimization_action), fontSize = 16.sp, fontWeight = FontWeight.Bold)
            }
        }
    }
}

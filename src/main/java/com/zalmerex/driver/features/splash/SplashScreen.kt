/*
 * Runs the start-up checks once and routes from their results, showing the app name and a spinner
 * in the meantime. A battery-optimized device is sent to BatteryOptimization. Otherwise the
 * session check fills signedIn, which a second effect watches so it can send a signed-out user to
 * Login. Both routes pop Splash, so Back does not return to it.
 */
package com.zalmerex.driver.features.splash

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.zalmerex.driver.R
import com.zalmerex.driver.ui.navigation.Route
import com.zalmerex.driver.ui.theme.DesignTokens
import com.zalmerex.driver.ui.theme.LoginGradient

@Composable
fun SplashScreen(
    navController: NavHostController,
    viewModel: SplashViewModel = hiltViewModel()
) {
    // Null until the session check answers; the network call may resume off the main thread,
    // so navigation waits for the next composition.
    var signedIn by remember { mutableStateOf<Boolean?>(null) }
    // Keyed on Unit, this runs once each time the screen enters composition, not on recomposition,
    // so leaving and coming back runs the checks again.
    LaunchedEffect(Unit) {
        if (viewModel.isBatteryOptimized()) {
            // Splash leaves the stack, so SplashNavigation can bring it back.
            navController.navigate(Route.BatteryOptimization.route) { popUpTo(Route.Splash.route) { inclusive = true } }
        } else {
            signedIn = viewModel.checkSession()
        }
    }
    // A valid session needs no navigation here: ZalmeRexNavHost goes to Main once isAuthenticated
    // turns true.
    LaunchedEffect(signedIn) {
        // The effect also runs once with the initial null, and does nothing then.
        if (signedIn == false) navController.navigate(Route.Login.route) { popUpTo(Route.Splash.route) { inclusive = true } }
    }

    // The layout stays the same whatever the checks return; only navigation changes what the user
    // sees.
    Box(
        modifier = Modifier.fillMaxSize().background(LoginGradient),
        contentAlignment = Alignment.Center
    ) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(DesignTokens.Spacing.md)
        ) {
            Text(stringResource(R.string.app_name), fontSize = 34.sp, fontWeight = FontWeight.Bold, color = Color.White)
            Text(stringResource(R.string.auth_subtitle), fontSize = 15.sp, color = Color.White.copy(alpha = 0.8f))
            // The spinner is indeterminate because the checks report no progress value.
            CircularProgressIndicator(modifier = Modifier.size(28.dp), color = Color.White, strokeWidth = 2.dp)
        }
    }
}

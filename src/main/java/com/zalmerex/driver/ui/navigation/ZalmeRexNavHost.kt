package com.zalmerex.driver.ui.navigation

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument

import com.zalmerex.driver.AppStateHolder
import com.zalmerex.driver.core.auth.AuthManager

@Composable
fun ZalmeRexNavHost(
    authManager: AuthManager = hiltViewModel<NavHostViewModel>().authManager
) {
    val navController = rememberNavController()

    // Observe auth state to navigate to the main screen once logged in
    val isAuthenticated by authManager.isAuthenticated().collectAsState()

    // Observe the reset token captured from a deep link
    val resetTokenFromFlow by AppStateHolder.resetPasswordToken.collectAsState()

    // This runs again only when the value changes. A change to false does not navigate anywhere.
    LaunchedEffect(isAuthenticated) {
        if (isAuthenticated) {
            navController.navigate(Route.Main.route) {
                // Clearing the whole back stack, including the start destination, means Back from
                // Main exits instead of returning to Splash or Login.
                popUpTo(0) { inclusive = true }
            }
        }
    }

    // When a deep-link reset token is captured, navigate to ResetPassword
    LaunchedEffect(resetTokenFromFlow) {
        // The delegated state value cannot be smart-cast, so it is copied to a local before the
        // null check.
        val token = resetTokenFromFlow
        if (token != null) {
            navController.navigate(Route.ResetPassword.create(token))
            // Resetting to null after navigating stops the same token from opening the screen
            // again. The effect then re-runs with null and does nothing.
            AppStateHolder.resetPasswordToken.value = null
        }
    }

    NavHost(navController = navController, startDestination = Route.Splash.route) {

        composable(Route.Splash.route) {
            SplashScreen(navController = navController)
        }

        composable(Route.BatteryOptimization.route) {
            BatteryOptimizationScreen(navController = navController)
        }

        composable(Route.Login.route) {
            LoginScreen(navController = navController)
        }

        composable(Route.ForgotPassword.route) {
            ForgotPasswordScreen(navController = navController)
        }

        // Reset password screen; the token arrives as a navigation argument
        composable(
            route = Route.ResetPassword.route,
            arguments = listOf(navArgument("token") { type = NavType.StringType })
        ) {
            ResetPasswordScreen(navController = navController)
        }

        composable(Route.Main.route) {
            MainScreen(navController = navController)
        }

        composable(
            route = Route.MissionDetail.route,
            arguments = listOf(navArgument("id") { type = NavType.StringType })
        ) {
            MissionDetailScreen(navController = navController)
        }

        composable(
            route = Route.DeliveryNoteDetail.route,
            arguments = listOf(navArgument("id") { type = NavType.StringType })
        ) {
            DeliveryNoteDetailScreen(navController = navController)
        }

        // Both argument names must match the placeholders in Route.DeliveryWorkflow.route, or the
        // values are not extracted.
        composable(
            route = Route.DeliveryWorkflow.route,
            arguments = listOf(
                navArgument("noteId") { type = NavType.StringType },
                navArgument("phase") { type = NavType.StringType }
            )
        ) {
            DeliveryWorkflowScreen(navController = navController)
        }

        composable(Route.StandaloneCMR.route) {
            StandaloneCMRScreen(navController = navController)
        }

        composable(Route.DriverDocuments.route) {
            DriverDocumentsScreen(navController = navController)
        }

        composable(Route.TwoFactorSetup.route) {
            TwoFactorSetupScreen(navController = navController)
        }
    }
}

@Composable
private fun PlaceholderScreen(name: String) {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Text("[$name] - Coming soon", style = MaterialTheme.typography.headlineSmall)
    }
}

package com.zalmerex.driver.ui.navigation

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument

import com.zalmerex.driver.AppStateHolder
import com.zalmerex.driver.core.auth.AuthManager
import com.zalmerex.driver.features.delivery.DeliveryNoteDetailScreen
import com.zalmerex.driver.features.login.ForgotPasswordScreen
import com.zalmerex.driver.features.login.LoginScreen
import com.zalmerex.driver.features.login.ResetPasswordScreen
import com.zalmerex.driver.features.missions.MissionDetailScreen
import com.zalmerex.driver.features.splash.BatteryOptimizationScreen
import com.zalmerex.driver.features.splash.SplashScreen

@Composable
fun ZalmeRexNavHost(
    authManager: AuthManager = hiltViewModel<NavHostViewModel>().authManager
) {
    val navController = rememberNavController()

    // Observe auth state to navigate to the main screen once logged in
    val isAuthenticated by authManager.isAuthenticated.collectAsState()

    // Observe the reset token captured from a deep link
    val resetTokenFromFlow by AppStateHolder.resetPasswordToken.collectAsState()

    // Saved with the activity, so a recreated host does not navigate again. Signing in goes to Main,
    // signing out (logout, account deletion) goes to Login; the first false at start is left to Splash.
    var wasAuthenticated by rememberSaveable { mutableStateOf(false) }
    LaunchedEffect(isAuthenticated) {
        if (isAuthenticated != wasAuthenticated) {
            wasAuthenticated = isAuthenticated
            navController.navigate(if (isAuthenticated) Route.Main.route else Route.Login.route) {
                // Clearing the whole back stack, including the start destination, means Back from
                // Main (or Login) exits instead of returning to an earlier screen.
                popUpTo(0) { inclusive = true }
            }
        }
    }

    // When a deep-link reset token is captured, navigate to ResetPassword once Splash has decided,
    // so neither Splash's nor the sign-in navigation clears it from the stack.
    val currentRoute = navController.currentBackStackEntryAsState().value?.destination?.route
    LaunchedEffect(resetTokenFromFlow, currentRoute) {
        // The delegated state value cannot be smart-cast, so it is copied to a local before the
        // null check.
        val token = resetTokenFromFlow
        if (token != null && currentRoute != null && currentRoute != Route.Splash.route) {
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
            DeliveryNoteDetailScreen(
                onBack = { navController.popBackStack() },
                onNavigateToWorkflow = { id, phase -> navController.navigate(Route.DeliveryWorkflow.create(id, phase)) }
            )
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
            DeliveryWorkflowDestination(navController).Content(this, it)
        }

        composable(Route.StandaloneCMR.route) {
            StandaloneDeliveryNoteDestination(navController).Content(this, it)
        }

        composable(Route.DriverDocuments.route) {
            DriverDocumentsDestination(navController).Content(this, it)
        }

        composable(Route.TwoFactorSetup.route) {
            TwoFactorSetupDestination(navController).Content(this, it)
        }
    }
}

@Composable
private fun PlaceholderScreen(name: String) {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Text("[$name] - Coming soon", style = MaterialTheme.typography.headlineSmall)
    }
}

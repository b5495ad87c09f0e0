/*
 * Renders the driver's main screen: the content of the selected bottom tab inside a Scaffold, with
 * an offline banner laid over the top. Connectivity and pending counts come from the view model,
 * while the active-mission count and deep-link requests come from the shared AppStateHolder. A tab
 * change from BottomNavBar updates saveable local state and is copied into
 * AppStateHolder.selectedTab as an ordinal. Each tab screen gets lambdas that push Route
 * destinations onto the outer NavController. A deep-linked mission id switches to the missions
 * tab, opens that mission's detail and is then cleared.
 */
package com.zalmerex.driver.ui.navigation

import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import com.zalmerex.driver.AppStateHolder
import com.zalmerex.driver.features.delivery.DeliveryNoteListScreen
import com.zalmerex.driver.features.home.HomeScreen
import com.zalmerex.driver.features.missions.MissionListScreen
import com.zalmerex.driver.features.profile.ProfileScreen
import com.zalmerex.driver.ui.components.OfflineBanner

/**
 * Main screen with bottom navigation (Home, Missions, Delivery notes, Profile).
 * Shows offline banner at top when disconnected.
 */
@Composable
fun MainScreen(
    navController: NavController,
    viewModel: MainScreenViewModel = hiltViewModel()
) {
    // Each collected value recomposes this screen when its source emits, so the banner and the
    // badge counts follow the view model without manual refresh.
    val isConnected by viewModel.isConnected.collectAsState()
    val pendingCount by viewModel.pendingActions.collectAsState()
    val pendingValidationCount by viewModel.pendingValidations.collectAsState()
    val activeMissionCount by AppStateHolder.activeMissionCount.collectAsState()
    // Starts at HOME and survives configuration changes; it is not read back from
    // AppStateHolder.selectedTab, which only receives copies of it.
    var selectedTab by rememberSaveable { mutableStateOf(BottomTab.HOME) }

    // Start sync on first composition
    LaunchedEffect(Unit) {
        // The Unit key runs this once each time MainScreen enters composition, so leaving and
        // re-entering the screen calls startSync again.
        viewModel.startSync()
    }

    // Handle pending deep link to a mission
    val deepLinkMissionId by AppStateHolder.deepLinkMissionId.collectAsState()
    // Keyed on the id, so every new value cancels and restarts the effect, including the null
    // written back at the end.
    LaunchedEffect(deepLinkMissionId) {
        // The let skips the null emission that follows the reset, so clearing the id does not
        // navigate.
        deepLinkMissionId?.let { missionId ->
            selectedTab = BottomTab.MISSIONS
            // Single top: MissionListScreen also opens a deep-linked mission through
            // onNavigateToMissionDetail, so the detail is not stacked twice.
            navController.navigate(Route.MissionDetail.create(missionId)) { launchSingleTop = true }
            // Clearing the shared id stops the same mission from being opened again when this
            // effect restarts on a later entry into composition.
            AppStateHolder.deepLinkMissionId.value = null
        }
    }

    // Padding the Box with the Scaffold's paddingValues keeps the tab content and the banner clear
    // of the bottom bar.
    Scaffold(
        bottomBar = {
            BottomNavBar(
                selectedTab = selectedTab,
                missionCount = activeMissionCount,
                onTabSelected = {
                    selectedTab = it
                    AppStateHolder.selectedTab.value = selectedTab.ordinal
                }
            )
        }
    ) { paddingValues ->
        Box(modifier = Modifier.fillMaxSize().padding(paddingValues)) {
            // The content lambda gets the tab being drawn, which during the fade can be the
            // outgoing one, so the when switches on tab rather than on selectedTab.
            androidx.compose.animation.AnimatedContent(
                targetState = selectedTab,
                transitionSpec = {
                    androidx.compose.animation.fadeIn() togetherWith androidx.compose.animation.fadeOut()
                },
                label = "tab_content"
            ) { tab ->
                when (tab) {
                    // On this tab the delivery-note detail route is built from a mission id.
                    BottomTab.HOME -> HomeScreen(
                        onNavigateToMissionDetail = { missionId ->
                            navController.navigate(Route.MissionDetail.create(missionId))
                        },
                        onNavigateToDeliveryNote = { missionId ->
                            navController.navigate(Route.DeliveryNoteDetail.create(missionId))
                        },
                        onNavigateToStandaloneCMR = {
                            navController.navigate(Route.StandaloneCMR.route)
                        }
                    )
                    // Detail navigation here uses the same single-top option as the deep-link
                    // effect above.
                    BottomTab.MISSIONS -> MissionListScreen(
                        onNavigateToMissionDetail = { missionId ->
                            navController.navigate(Route.MissionDetail.create(missionId)) { launchSingleTop = true }
                        },
                        onNavigateToDeliveryNote = { missionId ->
                            navController.navigate(Route.DeliveryNoteDetail.create(missionId))
                        }
                    )
                    // Here the delivery-note detail route is built from a delivery note id rather
                    // than a mission id.
                    BottomTab.DELIVERY_NOTES -> DeliveryNoteListScreen(
                        onNavigateToDetail = { deliveryNoteId ->
                            navController.navigate(Route.DeliveryNoteDetail.create(deliveryNoteId))
                        },
                        onNavigateToStandaloneCMR = {
                            navController.navigate(Route.StandaloneCMR.route)
                        }
                    )
                    // Profile destinations take no arguments, so their fixed route strings are
                    // used directly.
                    BottomTab.PROFILE -> ProfileScreen(
                        onNavigateToDocuments = {
                            navController.navigate(Route.DriverDocuments.route)
                        },
                        onNavigateToTwoFactor = {
                            navController.navigate(Route.TwoFactorSetup.route)
                        }
                    )
                    else -> {} // Other tabs show no content
                }
            }

            // Offline banner overlay
            OfflineBanner(
                isVisible = !isConnected,
                pendingActions = pendingCount,
                pendingValidations = pendingValidationCount,
                modifier = Modifier.align(Alignment.TopCenter)
            )
        }
    }
}

/**
 * Shows the given name in a "Coming soon" headline, centred in the available space.
 */
@Composable
private fun PlaceholderTab(name: String) {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Text(
            text = "[$name] - Coming soon",
            style = MaterialTheme.typography.headlineSmall
        )
    }
}

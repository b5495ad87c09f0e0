/*
 * Builds the bottom navigation bar from the BottomTab enum, with one item per constant. An item is
 * marked selected when it equals the caller's tab, and a tap hands the tapped constant back.
 * Selected items use the brand colour over a light brand indicator, others use the tertiary text
 * colour, all read from the current theme colours.
 */
package com.zalmerex.driver.ui.navigation

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Assignment
import androidx.compose.material.icons.filled.Description
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import com.zalmerex.driver.R
import com.zalmerex.driver.ui.theme.ZalmeRexThemeColors

/**
 * label is a string resource id, resolved when the bar is drawn; the declaration order below is
 * the order the bar shows.
 */
enum class BottomTab(val label: Int, val icon: ImageVector) {
    HOME(R.string.tab_home, Icons.Filled.Home),
    MISSIONS(R.string.tab_missions, Icons.AutoMirrored.Filled.Assignment),
    DELIVERY_NOTES(R.string.tab_cmr, Icons.Filled.Description),
    PROFILE(R.string.tab_profile, Icons.Filled.Person)
}

/** The missions tab carries a badge with the number of active missions, hidden at 0. */
@Composable
fun BottomNavBar(selectedTab: BottomTab, missionCount: Int, onTabSelected: (BottomTab) -> Unit) {
    val colors = ZalmeRexThemeColors.colors
    NavigationBar(containerColor = colors.cardSurface) {
        // entries yields the constants in declaration order. Only MISSIONS gets badge content, and
        // only when missionCount is above zero: 3 shows "3", while 0 or a negative count shows
        // nothing.
        BottomTab.entries.forEach { tab ->
            NavigationBarItem(
                selected = tab == selectedTab,
                onClick = { onTabSelected(tab) },
                icon = {
                    BadgedBox(badge = {
                        if (tab == BottomTab.MISSIONS && missionCount > 0) Badge { Text("$missionCount") }
                    }) { Icon(tab.icon, contentDescription = null) }
                },
                label = { Text(stringResource(tab.label)) },
                colors = NavigationBarItemDefaults.colors(
                    selectedIconColor = colors.brand, selectedTextColor = colors.brand,
                    indicatorColor = colors.brandLight,
                    unselectedIconColor = colors.textTertiary, unselectedTextColor = colors.textTertiary
                )
            )
        }
    }
}

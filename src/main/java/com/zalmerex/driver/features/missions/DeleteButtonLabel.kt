/*
 * Deletion button label drawn in the theme's danger color; the RowScope receiver limits it to row
 * content such as a button.
 */
package com.zalmerex.driver.features.missions

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.zalmerex.driver.ui.theme.ZalmeRexColors

@Composable
internal fun RowScope.DeleteButtonLabel(colors: ZalmeRexColors) {
    Text("Supprimer", color = colors.danger)
}

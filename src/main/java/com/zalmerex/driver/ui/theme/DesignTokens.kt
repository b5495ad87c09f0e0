package com.zalmerex.driver.ui.theme

import androidx.compose.ui.unit.dp

// Shared spacing and corner-radius scale.
object DesignTokens {
    /**
     * Every step from xs on is a multiple of 4dp; sm through xxl hold the same values as Radius.
     */
    object Spacing {
        val xxxs = 2.dp
        val xs = 4.dp
        val sm = 8.dp
        val md = 12.dp
        val lg = 16.dp
        val xl = 20.dp
        val xxl = 24.dp
        val xxxl = 32.dp
    }

    object Radius {
        val sm = 8.dp
        val md = 12.dp
        val lg = 16.dp
        val xl = 20.dp
        val xxl = 24.dp
    }

    object Elevation {
        val card = 2.dp
    }

    object Size {
        val dotLarge = 10.dp
    }
}

/*
 * Gives composables the hosting activity; reading it without a provider throws.
 */
package com.zalmerex.driver

import androidx.activity.ComponentActivity
import androidx.compose.runtime.staticCompositionLocalOf

val LocalActivity = staticCompositionLocalOf<ComponentActivity> {
    error("No activity provided")
}

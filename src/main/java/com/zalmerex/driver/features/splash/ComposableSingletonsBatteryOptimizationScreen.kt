package com.zalmerex.driver.features.splash

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.zalmerex.driver.R

object ComposableSingletonsBatteryOptimizationScreen {
  /**
   * Label text comes from string resources, so it follows the device locale; the RowScope receiver
   * limits it to row content slots.
   */
  internal val `lambda-1`: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(R.string.battery_optimization_action), fontSize = 16.sp, fontWeight = FontWeight.Bold)
  }
}

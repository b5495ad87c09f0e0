package com.zalmerex.driver.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

object ComposableSingletonsSignaturePad {
  /**
   * The RowScope receiver means this label only fits row content slots.
   */
  internal val `lambda-1`: @Composable RowScope.() -> Unit = {
    Text(text = "Recommencer", fontSize = 12.sp)
  }
}

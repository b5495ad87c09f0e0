package com.zalmerex.driver.ui.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

object ComposableSingletonsInAppDocumentViewer {
  /**
   * Both lambdas draw the same back arrow; the auto-mirrored icon flips for right-to-left layouts.
   */
  internal val `lambda-1`: @Composable () -> Unit = {
    Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack,
        contentDescription = "Retour")
  }

  internal val `lambda-2`: @Composable () -> Unit = {
    Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack,
        contentDescription = "Retour")
  }
}

/*
 * A no-argument callback that resets the shared viewing-photo URL state to null when invoked.
 */
package com.zalmerex.driver.features.delivery

import androidx.compose.runtime.MutableState

internal class ClearViewingPhotoAction(private val viewingPhotoUrl: MutableState<String?>) : () -> Unit {

  override fun invoke() {
    viewingPhotoUrl.value = null
  }

}

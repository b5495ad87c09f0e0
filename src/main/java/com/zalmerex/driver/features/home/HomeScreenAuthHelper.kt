/*
 * Hilt-provided ViewModel with no state or logic of its own; it only exposes the injected
 * AuthManager publicly.
 */
package com.zalmerex.driver.features.home

import androidx.lifecycle.ViewModel
import com.zalmerex.driver.core.auth.AuthManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class HomeScreenAuthHelper @Inject constructor(
    val authManager: AuthManager,
) : ViewModel()

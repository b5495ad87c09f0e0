package com.zalmerex.driver.features.home

import androidx.lifecycle.ViewModel
import com.zalmerex.driver.core.auth.AuthManager
import javax.inject.Inject

/**
 * ViewModel holding the injected AuthManager, which stays public for callers.
 */
class HomeScreenAuthHelper @Inject constructor(
    val authManager: AuthManager,
) : ViewModel()

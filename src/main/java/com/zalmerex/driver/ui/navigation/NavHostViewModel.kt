/*
 * Hands the injected AuthManager, exposed as a public property, to navigation-host code through a
 * Hilt view model.
 */
package com.zalmerex.driver.ui.navigation

import androidx.lifecycle.ViewModel
import com.zalmerex.driver.core.auth.AuthManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class NavHostViewModel @Inject constructor(
    val authManager: AuthManager
) : ViewModel()

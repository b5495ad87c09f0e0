/*
 * Builds the onboarding checklist state from the signed-in user's phone number, whether encrypted
 * storage holds saved credentials, and boolean flags in the private "onboarding" shared
 * preferences. The screen calls refresh to recompute every flag and reads the result from state.
 * dismiss saves its flag and updates state at once. The companion writes the mission flag into the
 * same preferences file, so a later refresh reports it.
 */
package com.zalmerex.driver.features.home

import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.ViewModel
import com.zalmerex.driver.core.auth.AuthManager
import com.zalmerex.driver.core.auth.EncryptedStorageHelper
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

@HiltViewModel
class OnboardingChecklistViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val authManager: AuthManager,
    private val storage: EncryptedStorageHelper
) : ViewModel() {

    /**
     * The file name must match the one in markMissionCompleted, or the mission flag written there
     * is never read here.
     */
    private val prefs: SharedPreferences = context.getSharedPreferences("onboarding", Context.MODE_PRIVATE)

    private val _state = MutableStateFlow(OnboardingState())
    val state: StateFlow<OnboardingState> = _state.asStateFlow()

    fun refresh() {
        val user = authManager.currentUser.value
        // A missing user or a blank phone counts as an incomplete profile.
        _state.value = OnboardingState(
            profileComplete = !user?.phone.isNullOrBlank(),
            biometricConfigured = storage.hasSavedCredentials,
            firstShiftDone = prefs.getBoolean("has_started_shift", false),
            firstMissionDone = prefs.getBoolean("has_completed_mission", false),
            isDismissed = prefs.getBoolean("checklist_dismissed", false)
        )
    }

    fun dismiss() {
        prefs.edit().putBoolean("checklist_dismissed", true).apply()
        _state.value = _state.value.copy(isDismissed = true)
    }

    companion object {

        fun markMissionCompleted(context: Context) {
            context.getSharedPreferences("onboarding", Context.MODE_PRIVATE)
                .edit().putBoolean("has_completed_mission", true).apply()
        }
    }
}

package com.zalmerex.driver.features.profile

data class ProfileUiState(
    // Informations personnelles
    val firstName: String = "",
    val lastName: String = "",
    val email: String = "",
    val phone: String = "",
    val originalPhone: String = "",
    val totpEnabled: Boolean = false,

    // État général
    val isLoading: Boolean = false,
    val error: String? = null,
    val showSaved: Boolean = false,

    // Changement mot de passe
    val currentPassword: String = "",
    val newPassword: String = "",
    val confirmPassword: String = "",
    val isChangingPassword: Boolean = false,
    val passwordError: String? = null,
    val passwordChanged: Boolean = false,

    // Suppression de compte
    val isDeletingAccount: Boolean = false,
    val deletePassword: String = "",

    // Export données
    val isExporting: Boolean = false
) {
    /**
     * Only the phone counts as an edit. Name, email or password fields never make this true.
     */
    val hasChanges: Boolean
        get() = phone != originalPhone

    val initials: String
        get() {
            val f = firstName.take(1).uppercase()
            val l = lastName.take(1).uppercase()
            return if (f.isNotEmpty()) "$f$l" else email.take(2).uppercase()
        }

    /**
     * A password change form is valid when:
     * - currentPassword is filled,
     * - newPassword is at least 8 characters,
     * - newPassword == confirmPassword.
     */
    fun isPasswordFormValid(): Boolean =
        currentPassword.isNotBlank() &&
            newPassword.length >= 8 &&
            newPassword == confirmPassword

    /**
     * Returns a French error message to display under the new password field as
     * soon as it violates the 8-char rule or no longer matches the confirmation.
     * Returns null when no error needs to be surfaced.
     */
    fun getPasswordValidationError(): String? = when {
        // The length error takes priority over a mismatch. An empty new password raises no length
        // error.
        newPassword.isNotEmpty() && newPassword.length < 8 -> "Minimum 8 caractères"
        // A mismatch is reported only after the confirmation field has input.
        confirmPassword.isNotEmpty() && newPassword != confirmPassword -> "Les mots de passe ne correspondent pas"
        else -> null
    }
}

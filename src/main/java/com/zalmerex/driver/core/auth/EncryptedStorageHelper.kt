package com.zalmerex.driver.core.auth

import android.content.Context
import android.util.Base64
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Saved login for biometric re-login, encrypted with AES-GCM. The AES key is a file in the app's
 * private no-backup storage (the Android keystore is not available on every host, e.g. Robolectric).
 */
@Singleton
class EncryptedStorageHelper @Inject constructor(@ApplicationContext context: Context) {
    private val prefs = context.getSharedPreferences("secure_credentials", Context.MODE_PRIVATE)
    private val keyFile = File(context.noBackupFilesDir, "credentials.key")

    private val key by lazy {
        if (!keyFile.exists()) {
            keyFile.writeBytes(KeyGenerator.getInstance("AES").apply { init(256) }.generateKey().encoded)
        }
        SecretKeySpec(keyFile.readBytes(), "AES")
    }

    val hasSavedCredentials: Boolean
        get() = prefs.contains(KEY_EMAIL) && prefs.contains(KEY_PASSWORD)

    fun saveCredentials(email: String, password: String) {
        prefs.edit().putString(KEY_EMAIL, encrypt(email)).putString(KEY_PASSWORD, encrypt(password)).apply()
    }

    /** Null when nothing is saved or the data can no longer be decrypted. */
    fun loadCredentials(): Pair<String, String>? = try {
        val email = prefs.getString(KEY_EMAIL, null)
        val password = prefs.getString(KEY_PASSWORD, null)
        if (email == null || password == null) null else decrypt(email) to decrypt(password)
    } catch (e: Exception) {
        null
    }

    fun deleteCredentials() {
        prefs.edit().clear().apply()
    }

    /** IV (12 bytes) followed by the ciphertext, in Base64. */
    private fun encrypt(value: String): String {
        val cipher = Cipher.getInstance(TRANSFORMATION).apply { init(Cipher.ENCRYPT_MODE, key) }
        return Base64.encodeToString(cipher.iv + cipher.doFinal(value.toByteArray()), Base64.NO_WRAP)
    }

    private fun decrypt(value: String): String {
        val bytes = Base64.decode(value, Base64.NO_WRAP)
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.DECRYPT_MODE, key, GCMParameterSpec(128, bytes, 0, 12))
        return String(cipher.doFinal(bytes, 12, bytes.size - 12))
    }

    companion object {
        private const val TRANSFORMATION = "AES/GCM/NoPadding"
        private const val KEY_EMAIL = "email"
        private const val KEY_PASSWORD = "password"
    }
}

/*
 * Keeps one signature as a PNG in app-private storage: save overwrites it, getSignatureImage
 * decodes it, clear deletes it.
 */
package com.zalmerex.driver.core.storage

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.io.FileOutputStream
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Persists the driver's profile signature locally.
 */
@Singleton
class DriverSignatureStore @Inject constructor(
    @ApplicationContext private val context: Context,
) {

    private val signatureFile = File(context.filesDir, "driver_profile_signature.png")

    /**
     * An empty file counts as no signature.
     */
    val hasSignature: Boolean
        get() = signatureFile.exists() && signatureFile.length() > 0L

    fun getSignatureImage(): Bitmap? {
        if (!hasSignature) return null
        // Returns null too if the file cannot be decoded.
        return BitmapFactory.decodeFile(signatureFile.absolutePath)
    }

    fun save(bitmap: Bitmap) {
        try {
            // Opening the stream truncates any previous signature; use closes it even when
            // compress throws, and any failure is swallowed.
            FileOutputStream(signatureFile).use { out ->
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
            }
        } catch (_: Exception) {
            // Best effort local persistence.
        }
    }

    fun clear() {
        signatureFile.delete()
    }
}

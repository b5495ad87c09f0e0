/*
 * Keeps validations captured offline in app-private storage, with one directory per entry. Each
 * directory is named by a random UUID and holds metadata.json plus signature PNGs and photo JPEGs.
 * savePickup and saveDelivery write the images first, then the metadata, then recount the entries.
 * loadAll reads the metadata back oldest first, getFile resolves the relative file names it
 * contains, and remove deletes an entry. pendingCount is recomputed from the directory listing
 * after every save and removal, so observers see the current backlog.
 */
package com.zalmerex.driver.core.storage

import android.content.Context
import android.graphics.Bitmap
import android.util.Log
import com.google.gson.Gson
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.io.FileOutputStream
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

@Singleton
class PendingValidationStore @Inject constructor(
    @ApplicationContext private val context: Context,
    private val gson: Gson
) {
    companion object {
        private const val TAG = "PendingValidation"
    }

    /**
     * Created once at construction. Every entry directory is a child of it, and only its
     * subdirectories are treated as entries.
     */
    private val baseDir = File(context.filesDir, "pending_validations").also { it.mkdirs() }

    /**
     * Backing value for pendingCount; only refreshCount writes it.
     */
    private val _pendingCount = MutableStateFlow(0)
    val pendingCount: StateFlow<Int> = _pendingCount.asStateFlow()

    /**
     * Counts entries left by earlier runs, so pendingCount is correct before the first save or
     * removal.
     */
    init {
        refreshCount()
    }

    fun savePickup(
        deliveryNoteId: String,
        contactName: String?,
        contactAbsent: Boolean,
        timestamp: String,
        latitude: Double?,
        longitude: Double?,
        contactSignature: Bitmap?,
        driverSignature: Bitmap?
    ): String {
        // A fresh UUID names both the entry and its directory, so two saves for the same delivery
        // note never overwrite each other.
        val id = UUID.randomUUID().toString()
        val dir = dirFor(id).also { it.mkdirs() }

        // Only the file name goes into the metadata; readers turn it back into a file with
        // getFile(id, name).
        val contactSigFile = if (contactSignature != null) "contact_signature.png" else null
        if (contactSignature != null) {
            savePng(contactSignature, File(dir, "contact_signature.png"))
        }

        val driverSigFile = if (driverSignature != null) "driver_signature.png" else null
        if (driverSignature != null) {
            savePng(driverSignature, File(dir, "driver_signature.png"))
        }

        val validation = PendingValidation(
            id = id,
            deliveryNoteId = deliveryNoteId,
            phase = "pickup",
            contactName = contactName,
            contactAbsent = contactAbsent,
            timestamp = timestamp,
            latitude = latitude,
            longitude = longitude,
            noRecipient = null,
            contactSignatureFile = contactSigFile,
            driverSignatureFile = driverSigFile,
            photoFiles = emptyList(),
            createdAt = System.currentTimeMillis()
        )
        // Metadata is written after the images. loadAll skips directories without metadata.json,
        // so it never returns an entry whose images are still being written.
        saveMetadata(validation, dir)
        refreshCount()
        Log.i(TAG, "Saved pickup offline: $id")
        return id
    }

    fun saveDelivery(
        deliveryNoteId: String,
        contactName: String?,
        contactAbsent: Boolean,
        timestamp: String,
        latitude: Double?,
        longitude: Double?,
        contactSignature: Bitmap?,
        driverSignature: Bitmap?,
        photos: List<Bitmap>
    ): String {
        val id = UUID.randomUUID().toString()
        val dir = dirFor(id).also { it.mkdirs() }

        val contactSigFile = if (contactSignature != null) "contact_signature.png" else null
        if (contactSignature != null) {
            savePng(contactSignature, File(dir, "contact_signature.png"))
        }

        val driverSigFile = if (driverSignature != null) "driver_signature.png" else null
        if (driverSignature != null) {
            savePng(driverSignature, File(dir, "driver_signature.png"))
        }

        // Photos are named by list position, so three bitmaps become photo_0.jpg, photo_1.jpg and
        // photo_2.jpg. They are saved at the default JPEG quality of 70, while signatures stay
        // PNG.
        val photoFiles = mutableListOf<String>()
        photos.forEachIndexed { index, bitmap ->
            val filename = "photo_$index.jpg"
            saveJpeg(bitmap, File(dir, filename))
            photoFiles.add(filename)
        }

        // Unlike a pickup, a delivery copies contactAbsent into noRecipient and lists its photo
        // files. A pickup sets noRecipient to null and has no photos.
        val validation = PendingValidation(
            id = id,
            deliveryNoteId = deliveryNoteId,
            phase = "delivery",
            contactName = contactName,
            contactAbsent = contactAbsent,
            timestamp = timestamp,
            latitude = latitude,
            longitude = longitude,
            noRecipient = contactAbsent,
            contactSignatureFile = contactSigFile,
            driverSignatureFile = driverSigFile,
            photoFiles = photoFiles,
            createdAt = System.currentTimeMillis()
        )
        saveMetadata(validation, dir)
        refreshCount()
        Log.i(TAG, "Saved delivery offline: $id")
        return id
    }

    /**
     * Returns an empty list when the base directory cannot be listed. It drops directories whose
     * metadata is missing or fails to parse, so one bad entry does not hide the others.
     */
    fun loadAll(): List<PendingValidation> {
        return baseDir.listFiles()
            ?.filter { it.isDirectory }
            ?.mapNotNull { dir ->
                val metaFile = File(dir, "metadata.json")
                if (!metaFile.exists()) return@mapNotNull null
                try {
                    gson.fromJson(metaFile.readText(), PendingValidation::class.java)
                } catch (e: Exception) {
                    null
                }
            }
            ?.sortedBy { it.createdAt }
            ?: emptyList()
    }

    /**
     * Only builds the path; it neither checks that the file exists nor creates it.
     */
    fun getFile(validationId: String, fileName: String): File {
        return File(dirFor(validationId), fileName)
    }

    /**
     * Deletes the entry's directory with all its files. For an unknown id, this only recounts.
     */
    fun remove(id: String) {
        dirFor(id).deleteRecursively()
        refreshCount()
        Log.i(TAG, "Removed: $id")
    }

    private fun dirFor(id: String) = File(baseDir, id)

    /**
     * A failed write removes the entry's directory and is rethrown, so the save fails.
     */
    private fun saveMetadata(validation: PendingValidation, dir: File) {
        try {
            File(dir, "metadata.json").writeText(gson.toJson(validation))
        } catch (e: Exception) {
            dir.deleteRecursively()
            throw e
        }
    }

    private fun savePng(bitmap: Bitmap, file: File) {
        try {
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        } catch (e: Exception) {
        }
    }

    private fun saveJpeg(bitmap: Bitmap, file: File, quality: Int = 70) {
        try {
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, quality, it) }
        } catch (e: Exception) {
        }
    }

    /**
     * Counts every subdirectory, including those without readable metadata, so the count can
     * exceed loadAll().size.
     */
    private fun refreshCount() {
        _pendingCount.value = baseDir.listFiles()?.count { it.isDirectory } ?: 0
    }
}

package com.zalmerex.driver.core.storage

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.UUID

/**
 * Room entity that persists offline actions.
 * Data is serialised as JSON so a single table can hold heterogeneous payloads.
 */
@Entity(tableName = "offline_actions")
data class OfflineAction(
    @PrimaryKey val id: String = UUID.randomUUID().toString(),
    @ColumnInfo(name = "endpoint")      val endpoint: String,
    @ColumnInfo(name = "method")        val method: String,
    @ColumnInfo(name = "body_json")     val bodyJson: String? = null,
    @ColumnInfo(name = "retry_count")   val retryCount: Int = 0,
    @ColumnInfo(name = "max_retries")   val maxRetries: Int = 5,
    @ColumnInfo(name = "last_error")    val lastError: String? = null,
    @ColumnInfo(name = "status")        val status: String = "pending", // "pending" | "completed" | "failed"
    @ColumnInfo(name = "created_at")    val createdAt: Long = System.currentTimeMillis(),
)

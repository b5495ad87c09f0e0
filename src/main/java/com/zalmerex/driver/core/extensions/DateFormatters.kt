package com.zalmerex.driver.core.extensions

import java.time.Duration
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.temporal.TemporalAccessor
import java.util.Locale

// Server dates are ISO-8601: an instant ("…Z" or with an offset), shown in the device's zone, or a
// bare "yyyy-MM-dd" day, shown as is.
object DateFormatters {
    val time: DateTimeFormatter = DateTimeFormatter.ofPattern("HH:mm", Locale.FRENCH)
    val dateTime: DateTimeFormatter = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm", Locale.FRENCH)
    val dayMonthYear: DateTimeFormatter = DateTimeFormatter.ofPattern("dd/MM/yyyy", Locale.FRENCH)

    /** Null for a null value, one that does not parse, or a bare day given to a format with a time. */
    fun format(value: String?, formatter: DateTimeFormatter): String? =
        value?.let { runCatching { formatter.format(parse(it)) }.getOrNull() }

    // The day a list query asks for: "from" and "to" both take it.
    fun toIso(date: LocalDate): String = date.format(DateTimeFormatter.ISO_LOCAL_DATE)

    fun todayIso(): String = toIso(LocalDate.now())

    /** "HH:mm:ss" since startedAt; hours run past 24, and "00:00:00" when there is no valid start. */
    fun elapsedTime(startedAt: String?): String {
        val start = startedAt?.let { runCatching { OffsetDateTime.parse(it).toInstant() }.getOrNull() }
            ?: return "00:00:00"
        val s = Duration.between(start, Instant.now()).seconds.coerceAtLeast(0)
        return "%02d:%02d:%02d".format(s / 3600, s % 3600 / 60, s % 60)
    }

    private fun parse(value: String): TemporalAccessor =
        if (value.length == 10) LocalDate.parse(value)
        else runCatching { OffsetDateTime.parse(value).atZoneSameInstant(ZoneId.systemDefault()) }
            .getOrElse { LocalDateTime.parse(value) }
}

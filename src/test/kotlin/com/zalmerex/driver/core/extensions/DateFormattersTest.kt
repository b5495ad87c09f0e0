/*
 * Checks how DateFormatters parses and formats server values, with the default time zone forced to
 * Europe/Paris and restored after each test, and also checks its ISO day output and its shift
 * timer.
 */
package com.zalmerex.driver.core.extensions

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import java.time.Instant
import java.time.LocalDate
import java.util.TimeZone

class DateFormattersTest {
    private val savedZone = TimeZone.getDefault()

    @After fun restoreZone() = TimeZone.setDefault(savedZone)

    @Test
    fun `server instants show in the device zone, bare days as given, anything else as null`() {
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Paris"))
        // Paris is UTC+2 in summer, so 06:05Z shows as 08:05 with the milliseconds dropped, and
        // 22:30Z rolls over to 00:30 on the next day.
        assertEquals("08:05", DateFormatters.format("2024-05-01T06:05:00.123Z", DateFormatters.time))
        assertEquals("01/05/2024 00:30", DateFormatters.format("2024-04-30T22:30:00Z", DateFormatters.dateTime))
        assertEquals("01/05/2024 08:05", DateFormatters.format("2024-05-01T08:05:00+02:00", DateFormatters.dateTime))
        assertEquals("01/05/2024", DateFormatters.format("2024-05-01", DateFormatters.dayMonthYear))
        // A bare day has no time of day, so formatting it with the time pattern gives null rather
        // than midnight; text that is not a date and null give null too.
        assertNull(DateFormatters.format("2024-05-01", DateFormatters.time))
        assertNull(DateFormatters.format("hier", DateFormatters.time))
        assertNull(DateFormatters.format(null, DateFormatters.time))
    }

    @Test
    fun `list queries ask for an ISO day and the shift timer counts from startedAt`() {
        assertEquals("2024-03-05", DateFormatters.toIso(LocalDate.of(2024, 3, 5)))
        // 90000 s is 25 h, so the hours go past 24 instead of wrapping; the last digit is dropped
        // because a second may pass between now() and the call.
        assertEquals("25:00:0", DateFormatters.elapsedTime(Instant.now().minusSeconds(90_000).toString()).dropLast(1))
        assertEquals("00:00:00", DateFormatters.elapsedTime(null))
    }
}

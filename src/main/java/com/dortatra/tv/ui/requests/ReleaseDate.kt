/*
 * Reports whether an ISO year-month-day string names a day strictly after the device's current
 * local date.
 */
package com.dortatra.tv.ui.requests

import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException

private val ISO_DATE: DateTimeFormatter = DateTimeFormatter.ISO_LOCAL_DATE

fun isFutureReleaseDate(dateStr: String?): Boolean {
    if (dateStr.isNullOrBlank()) return false
    return try {
        // Today's date is not after itself, so it yields false.
        LocalDate.parse(dateStr, ISO_DATE).isAfter(LocalDate.now())
    } catch (e: DateTimeParseException) {
        false
    }
}

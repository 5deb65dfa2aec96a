/*
 * Wraps the list of events in a JSON response; a missing list becomes empty.
 */
package com.dortatra.tv.data.sports

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SportsPpvListResponse(
    val events: List<SportsPpvEvent> = emptyList(),
)

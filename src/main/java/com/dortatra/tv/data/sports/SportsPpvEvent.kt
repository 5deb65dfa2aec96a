/*
 * Holds one pay-per-view sports event as decoded from JSON; omitted optional fields default to
 * null and status to "scheduled".
 */
package com.dortatra.tv.data.sports

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SportsPpvEvent(
    val id: Int,
    val source: String,
    val title: String,
    val subtitle: String? = null,
    val poster_url: String? = null,
    val start_utc: Long,
    val status: String = "scheduled",
    val channel: String? = null,
)

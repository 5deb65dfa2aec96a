/*
 * One channel's programme entry; every property has a default, so the generated adapter can build
 * it from partial JSON.
 */
package com.dortatra.tv.data.sports

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SportsGameChannel(
    val channel_id: String = "",
    val channel_name: String = "",
    val programme_title: String = "",
    val programme_sub: String? = null,
    val start_utc_ms: Long = 0L,
    val stop_utc_ms: Long = 0L
)

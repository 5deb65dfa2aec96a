/*
 * Holds one raw programme-guide entry decoded by a generated Moshi adapter; keys absent from the
 * JSON take the listed defaults.
 */
package com.dortatra.tv.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EpgEntryRaw(
    val id: String? = null,
    val title: String = "",
    val description: String = "",
    val start: String? = null,
    val end: String? = null,
    val start_timestamp: String? = null,
    val stop_timestamp: String? = null,
    val now_playing: Int? = 0
)

/*
 * Response wrapper: an ok flag, an optional reason and an optional list of game channels.
 */
package com.dortatra.tv.data.sports

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SportsGameChannelsResponse(
    val ok: Boolean = false,
    val reason: String? = null,
    val matches: List<SportsGameChannel>? = null
)

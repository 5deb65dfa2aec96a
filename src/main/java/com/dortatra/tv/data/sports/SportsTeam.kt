/*
 * Holds a team's name along with its optional short name, logo and badge URLs.
 */
package com.dortatra.tv.data.sports

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SportsTeam(
    val name: String,
    val short_name: String? = null,
    val logo_url: String? = null,
    val badge_url: String? = null,
)

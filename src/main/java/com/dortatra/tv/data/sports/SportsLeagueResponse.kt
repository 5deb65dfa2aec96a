/*
 * Wraps one league with its games and a count, both optional in JSON.
 */
package com.dortatra.tv.data.sports

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SportsLeagueResponse(
    val league: SportsLeague,
    val games: List<SportsGame> = emptyList(),
    val count: Int = 0,
)

/*
 * Pairs one league with its games, mapped to JSON through Moshi.
 */
package com.dortatra.tv.data.sports

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SportsLeagueBucket(
    val league: SportsLeague,
    val games: List<SportsGame>,
)

package com.dortatra.tv.data.sports

import com.squareup.moshi.JsonClass

/** One game of a league; [start_utc] is in epoch seconds. */
@JsonClass(generateAdapter = true)
data class SportsGame(
    val id: Int,
    val league: SportsLeague? = null,
    val home: SportsTeam? = null,
    val away: SportsTeam? = null,
    val start_utc: Long,
    /** "scheduled", "live" or "final". */
    val status: String = "scheduled",
    val score_home: String? = null,
    val score_away: String? = null,
    val venue: String? = null,
    val round: String? = null,
    /** The broadcaster's channel as a playlist may name it; [SportsChannelMatcher] finds it among the live channels. */
    val channel: String? = null,
)

package com.dortatra.tv.data.sports

import com.squareup.moshi.JsonClass

/** One slide of the sports page's hero: a PPV event or a game ([kind] "ppv" / "game"); [start_utc] in epoch seconds. */
@JsonClass(generateAdapter = true)
data class SportsHero(
    val kind: String,
    val id: Int,
    val title: String,
    val subtitle: String? = null,
    val image: String? = null,
    val start_utc: Long,
    val channel: String? = null,
    val status: String = "scheduled",
    val score_home: String? = null,
    val score_away: String? = null,
)

/*
 * Top-level sports home payload in which any absent list deserializes as an empty list.
 */
package com.dortatra.tv.data.sports

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SportsHomeResponse(
    val hero: List<SportsHero> = emptyList(),
    val ppv: List<SportsPpvEvent> = emptyList(),
    val leagues: List<SportsLeagueBucket> = emptyList()
)

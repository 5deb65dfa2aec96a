/*
 * Holds the cast and crew lists of a credits response, each defaulting empty.
 */
package com.dortatra.tv.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TmdbCredits(
    val cast: List<TmdbCastMember> = emptyList(),
    val crew: List<TmdbCrewMember> = emptyList(),
)

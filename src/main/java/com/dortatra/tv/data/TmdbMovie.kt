package com.dortatra.tv.data

import com.squareup.moshi.JsonClass

/** TMDB movie details (`movie/{id}?append_to_response=credits,recommendations,external_ids,videos`). */
@JsonClass(generateAdapter = true)
data class TmdbMovie(
    val id: Int = 0,
    val title: String = "",
    val original_title: String? = null,
    val overview: String = "",
    val tagline: String? = null,
    val poster_path: String? = null,
    val backdrop_path: String? = null,
    val release_date: String? = null,
    val runtime: Int? = null,
    val vote_average: Double = 0.0,
    val vote_count: Int = 0,
    val genres: List<TmdbGenre> = emptyList(),
    val credits: TmdbCredits? = null,
    val recommendations: TmdbRecommendations? = null,
    val external_ids: TmdbExternalIds? = null,
    val videos: TmdbVideos? = null,
)

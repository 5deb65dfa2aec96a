/*
 * One TV season entry; every property has a default, so JSON missing any key still builds.
 */
package com.dortatra.tv.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TmdbTvSeason(
  val id: Int = 0,
  val name: String = "",
  val season_number: Int = 0,
  val episode_count: Int = 0,
  val poster_path: String? = null,
  val air_date: String? = null,
  val overview: String? = null,
)

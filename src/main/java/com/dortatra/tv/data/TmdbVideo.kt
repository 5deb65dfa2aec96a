/*
 * One video entry, each field defaulting when its JSON key is missing.
 */
package com.dortatra.tv.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TmdbVideo(
  val key: String = "",
  val site: String = "",
  val type: String = "",
  val official: Boolean = false,
)

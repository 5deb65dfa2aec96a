/*
 * A genre's id and name; absent JSON keys keep 0 and "".
 */
package com.dortatra.tv.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TmdbGenre(
    val id: Int = 0,
    val name: String = "",
)

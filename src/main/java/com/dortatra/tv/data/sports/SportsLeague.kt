/*
 * League entry in which only slug and name are required and display_order defaults to 100.
 */
package com.dortatra.tv.data.sports

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SportsLeague(
    val slug: String,
    val name: String,
    val accent: String? = null,
    val display_order: Int = 100,
    val logo_url: String? = null
)

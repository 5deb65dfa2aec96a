/*
 * Holds one playlist's credentials and host, with optional epgUrl and isActive defaulting to true.
 */
package com.dortatra.tv.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Playlist(
    val id: String,
    val name: String,
    val username: String,
    val password: String,
    val host: String,
    val epgUrl: String? = null,
    val isActive: Boolean = true,
)

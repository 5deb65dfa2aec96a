/*
 * Update metadata parsed from JSON. Every field has a default for absent keys, and only releasedAt
 * may be null.
 */
package com.dortatra.tv.update

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VersionInfo(
    val versionCode: Int = 0,
    val versionName: String = "",
    val apkUrl: String = "",
    val changelog: List<String> = emptyList(),
    val mandatory: Boolean = false,
    val releasedAt: String? = null
)

/*
 * Moshi-parsed category record; an absent parent_id defaults to 0.
 */
package com.dortatra.tv.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class XtreamCategory(
    val category_id: String,
    val category_name: String,
    val parent_id: Int? = 0
)

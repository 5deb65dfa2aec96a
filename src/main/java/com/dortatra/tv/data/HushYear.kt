/*
 * Holds one year's movie list and optional backdrop image URL.
 */
package com.dortatra.tv.data

data class HushYear(
    val year: Int,
    val movies: List<String>,
    val backdropUrl: String?
)

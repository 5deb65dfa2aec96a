package com.dortatra.tv.data

/** A movie a themed list names: its title and, when the list gives it, its release year. */
data class ThemedMovieRef(
    val title: String,
    val year: Int?,
)

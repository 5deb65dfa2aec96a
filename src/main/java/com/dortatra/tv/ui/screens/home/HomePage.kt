package com.dortatra.tv.ui.screens.home

/** A vertical page of the TV home ("cw", "discovery", "genres_movies", …) and its indicator label. */
data class HomePage(
    val key: String,
    val label: String,
)

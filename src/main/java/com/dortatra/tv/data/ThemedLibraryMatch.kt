/*
 * Pairs a themed movie reference with its stream id and title; poster and year may be null.
 */
package com.dortatra.tv.data

data class ThemedLibraryMatch(
    val ref: ThemedMovieRef,
    val streamId: Int,
    val title: String,
    val poster: String?,
    val year: Int?,
)

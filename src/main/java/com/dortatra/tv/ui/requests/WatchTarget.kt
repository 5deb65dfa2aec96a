/*
 * Three outcomes: a movie with a stream id, a series with an optional poster, or NotFound.
 */
package com.dortatra.tv.ui.requests

sealed class WatchTarget {
  data class Movie(val streamId: Int, val title: String) : WatchTarget()
  data class Series(val seriesId: Int, val title: String, val poster: String?) : WatchTarget()
  data object NotFound : WatchTarget()
}

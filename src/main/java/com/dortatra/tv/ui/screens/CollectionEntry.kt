package com.dortatra.tv.ui.screens

import com.dortatra.tv.data.MediaCard
import com.dortatra.tv.data.TmdbCollectionPart

/** Wraps a TMDB collection part with the matching local library card
 *  (when found), its release year and the resolved poster URL. */
data class CollectionEntry(
  val part: TmdbCollectionPart,
  val releaseYear: Int?,
  val matched: MediaCard?,
  val posterUrl: String?,
  val title: String
)

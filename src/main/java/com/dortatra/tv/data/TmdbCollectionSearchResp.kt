/*
 * Holds the results list of a collection search, empty when absent.
 */
package com.dortatra.tv.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TmdbCollectionSearchResp(
    val results: List<TmdbCollectionSearchHit> = emptyList(),
)

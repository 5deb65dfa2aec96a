/*
 * Holds the listings array and defaults to an empty list when it is absent.
 */
package com.dortatra.tv.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EpgResponse(val epg_listings: List<EpgEntryRaw>? = emptyList())

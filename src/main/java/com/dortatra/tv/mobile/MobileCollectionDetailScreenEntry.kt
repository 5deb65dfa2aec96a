/*
 * Holds one collection entry's title, optional year and poster, plus its matched library card when
 * one exists.
 */
package com.dortatra.tv.mobile

import com.dortatra.tv.data.MediaCard

data class MobileCollectionDetailScreenEntry(
    val title: String,
    val year: Int?,
    val posterUrl: String?,
    val matched: MediaCard?,
) {
    override fun toString(): String =
        "Entry(title=" + title + ", year=" + year + ", posterUrl=" + posterUrl + ", matched=" + matched + ")"
}

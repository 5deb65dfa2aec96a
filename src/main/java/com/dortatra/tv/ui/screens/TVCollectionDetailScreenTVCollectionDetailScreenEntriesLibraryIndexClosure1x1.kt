/*
 * Maps a media card to its title, returning card.title unchanged.
 */
package com.dortatra.tv.ui.screens

import com.dortatra.tv.data.MediaCard

internal object TVCollectionDetailScreenTVCollectionDetailScreenEntriesLibraryIndexClosure1x1 : (MediaCard) -> String {
    override fun invoke(it: MediaCard): String = it.title
}

/*
 * Maps a match to its stream id, returned as Any, so each grid item is identified by that id.
 */
package com.dortatra.tv.ui.screens

import com.dortatra.tv.data.ThemedLibraryMatch

internal object TVThemedDetailScreenTVThemedDetailScreenClosure7x1x3x1x1 : (ThemedLibraryMatch) -> Any {
    override fun invoke(match: ThemedLibraryMatch): Any = match.streamId
}

/*
 * Click action for a movie result that opens the movie detail route, keyed by stream id, with the
 * title URI-encoded.
 */
package com.dortatra.tv.ui.screens

import android.net.Uri
import androidx.navigation.NavController
import com.dortatra.tv.data.MediaCard

internal class TVUnifiedSearchScreenSearchResultsPaneClosure2x2x1x1(private val nav: NavController, private val playlistId: String, private val mc: MediaCard) : () -> Unit {
    override fun invoke() {
        nav.navigate("moviedetail/$playlistId/${mc.streamId}/${Uri.encode(mc.title)}")
    }
}

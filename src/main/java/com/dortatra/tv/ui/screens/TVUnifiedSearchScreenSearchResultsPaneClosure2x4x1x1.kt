/*
 * Click action for a collection result that opens the collection route using the TMDB collection
 * id and the URI-encoded display name.
 */
package com.dortatra.tv.ui.screens

import android.net.Uri
import androidx.navigation.NavController
import com.dortatra.tv.ui.screens.home.MovieCollection

internal class TVUnifiedSearchScreenSearchResultsPaneClosure2x4x1x1(private val nav: NavController, private val playlistId: String, private val coll: MovieCollection) : () -> Unit {
    override fun invoke() {
        nav.navigate("collection/$playlistId/${coll.tmdbCollectionId}/${Uri.encode(coll.displayName)}")
    }
}

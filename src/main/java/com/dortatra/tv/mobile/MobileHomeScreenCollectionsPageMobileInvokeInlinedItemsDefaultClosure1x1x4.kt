/*
 * Renders one movie collection as a backdrop card in a lazy list and navigates to that
 * collection's screen when tapped. The element at the given index is cast to MovieCollection, so
 * the list must hold only collections. The route is built from playlistId, the collection's
 * tmdbCollectionId and its URI-encoded display name.
 */
package com.dortatra.tv.mobile

import android.net.Uri
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavController
import com.dortatra.tv.ui.screens.home.MovieCollection

/** Collections page: one collection's card; tapping it opens the collection. */
public class MobileHomeScreenCollectionsPageMobileInvokeInlinedItemsDefaultClosure1x1x4(
    private val items: List<*>,
    private val nav: NavController,
    private val playlistId: String,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Any element that is not a MovieCollection throws ClassCastException here.
        val col = items[index] as MovieCollection
        // Rebuild the click handler only when its captured values change
        val onClick = remember(nav, playlistId, col) {
            {
                // Example: playlist p1 and collection 10 named "Star Wars" give
                // mcollection/p1/10/Star%20Wars; encoding stops spaces or slashes in the name from
                // splitting the path.
                nav.navigate(
                    "mcollection/$playlistId/${col.tmdbCollectionId}/${
                        Uri.encode(
                            col.displayName
                        )
                    }"
                )
            }
        }
        BackdropCard(
            col.displayName,
            col.tagline,
            col.backdropUrl,
            col.accent,
            onClick,
        )
    }
}

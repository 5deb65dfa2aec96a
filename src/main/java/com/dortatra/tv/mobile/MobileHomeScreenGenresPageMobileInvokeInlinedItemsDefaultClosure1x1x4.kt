package com.dortatra.tv.mobile

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavController
import com.dortatra.tv.ui.screens.home.Genre

/** Genres page: one genre card; tapping it browses the genre's category, or the whole kind without one. */
class MobileHomeScreenGenresPageMobileInvokeInlinedItemsDefaultClosure1x1x4(private val items:List<Genre>,private val nav:NavController,private val playlistId:String,private val kind:String) {

	@Composable
	operator fun invoke(row : LazyItemScope, index : Int) {
	    val genre = items[index]
	    val name = genre.displayName
	    val tagline = genre.tagline
	    val backdrop = genre.backdropUrl
	    val accent = genre.accent
	    // Rebuild the click handler only when one of its inputs changed
	    val onClick = remember(genre, nav, playlistId, kind) {
	        {
	            val catId = genre.xtreamCategoryId
	            if (catId?.isNotBlank() ?: false) {
	                nav.navigate("mbrowse/$playlistId/$kind?catId=$catId")
	            } else {
	                nav.navigate("mbrowse/$playlistId/$kind")
	            }
	        }
	    }
	    BackdropCard(name, tagline, backdrop, accent, onClick)
	}
}

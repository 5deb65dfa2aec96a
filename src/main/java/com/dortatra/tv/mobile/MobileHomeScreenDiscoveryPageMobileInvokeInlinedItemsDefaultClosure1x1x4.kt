package com.dortatra.tv.mobile

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavController
import com.dortatra.tv.ui.screens.home.DiscoveryCard

/** Discovery page: one card; tapping it browses the movies or series. */
class MobileHomeScreenDiscoveryPageMobileInvokeInlinedItemsDefaultClosure1x1x4(private val items: List<DiscoveryCard>, private val nav: NavController, private val playlistId: String) {

	@Composable
	operator fun invoke(row: LazyItemScope, index: Int) {
		val card = items[index]
		// Rebuild the click handler only when one of its inputs changed
		val onClick = remember(card, nav, playlistId) {
			{
				val tab = if (card.type == "series") "series" else "movie"
				nav.navigate("mbrowse/$playlistId/$tab")
			}
		}
		MobileDiscoveryCard(card, onClick)
	}
}

/*
 * Shows the mobile version of the home hub's content-requests rail.
 */
package com.dortatra.tv.mobile

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavController

import com.dortatra.tv.ui.requests.RequestsHomeRail

/** Content-requests rail on the home hub. */
internal class MobileHomeScreenHomeHubPageClosure1x1x6(
    private val nav: NavController,
    private val playlistId: String
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        // Tapping one request opens its detail route, and view-all opens the list route. Both
        // routes include the playlist id.
        RequestsHomeRail(
            onOpen = { req -> nav.navigate("mrequestdetail/${playlistId}/${req.id}") },
            onViewAll = { nav.navigate("mrequests/${playlistId}") },
            isTv = false,
        )
    }
}

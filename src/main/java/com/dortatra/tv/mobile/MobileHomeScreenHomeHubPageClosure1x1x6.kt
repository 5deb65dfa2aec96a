package com.dortatra.tv.mobile

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavController

import com.dortatra.tv.ui.requests.RequestsHomeRail

/** Content-requests rail on the home hub. */
internal class MobileHomeScreenHomeHubPageClosure1x1x6(
    private val nav: NavController,
    private val playlistId: String
) : @Composable (LazyItemScope.() -> Unit) {
    @Composable
    override fun invoke(itemScope: LazyItemScope) {
        RequestsHomeRail(
            onOpenRequest = { req -> nav.navigate("mrequestdetail/${playlistId}/${req.id}") },
            onSeeAll = { nav.navigate("mrequests/${playlistId}") },
            isAdmin = false,
        )
    }
}

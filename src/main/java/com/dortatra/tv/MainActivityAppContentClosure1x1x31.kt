/*
 * Shows one request's details by reading the request id and playlist id from the back-stack entry
 * and passing them with the nav controller to TVRequestDetailScreen.
 */
package com.dortatra.tv

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.dortatra.tv.ui.requests.TVRequestDetailScreen

// ── Request Detail ────────────────────────────────────────────────────────────
internal class MainActivityAppContentClosure1x1x31(private val nav: NavHostController) {
    @Composable operator fun invoke(scope: AnimatedContentScope, bs: NavBackStackEntry) {
        val requestId  = bs.arguments?.getString("requestId") ?: ""
        val playlistId = bs.arguments?.getString("playlistId") ?: ""
        // The request id comes before the playlist id here, unlike the other route handlers in
        // this set, where the playlist id comes first.
        TVRequestDetailScreen(nav, requestId, playlistId)
    }
}

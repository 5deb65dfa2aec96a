/*
 * Starts playback by gathering the playlist id, stream URL, channel name and live flag from the
 * back-stack entry and passing them with the nav controller to TVPlayerScreen.
 */
package com.dortatra.tv

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.dortatra.tv.ui.screens.TVPlayerScreen

// ── Player ────────────────────────────────────────────────────────────────────
internal class MainActivityAppContentClosure1x1x32(private val nav: NavHostController) {
    @Composable operator fun invoke(scope: AnimatedContentScope, bs: NavBackStackEntry) {
        val playlistId  = bs.arguments?.getString("playlistId")  ?: ""
        val encodedUrl  = bs.arguments?.getString("streamUrl")   ?: ""
        val channelName = bs.arguments?.getString("channelName") ?: ""
        // Only the exact string "true" turns on live mode, so a missing value, "True" or "1" all
        // give false.
        val isLive      = bs.arguments?.getString("isLive") == "true"
        // The stream URL is passed on exactly as received in the route arguments.
        TVPlayerScreen(
            nav,
            playlistId,
            encodedUrl,
            channelName,
            isLive
        )
    }
}

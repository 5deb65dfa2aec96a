/*
 * Shows a navigation destination by passing the controller and the entry's playlistId argument to
 * TVCollectionsBrowseScreen.
 */
package com.dortatra.tv

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

internal class MainActivityAppContentClosure1x1x11(private val nav: androidx.navigation.NavHostController) {
    @Composable
    operator fun invoke(
        `$this$composable`: AnimatedContentScope,
        bs: NavBackStackEntry,
    ) {
        // A missing arguments bundle or key yields an empty playlistId rather than null.
        com.dortatra.tv.ui.screens.TVCollectionsBrowseScreen(nav, bs.arguments?.getString("playlistId") ?: "")
    }
}

/*
 * Shows a navigation destination by reading its back-stack arguments and passing them, with the
 * controller, to TVCollectionDetailScreen.
 */
package com.dortatra.tv

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

internal class MainActivityAppContentClosure1x1x10(private val nav: androidx.navigation.NavHostController) {
    @Composable
    operator fun invoke(
        `$this$composable`: AnimatedContentScope,
        bs: NavBackStackEntry,
    ) {
        val args = bs.arguments
        // Absent arguments become "" or 0, and collectionId "12" gives 12 while "12a" fails
        // toIntOrNull and also gives 0.
        com.dortatra.tv.ui.screens.TVCollectionDetailScreen(nav, args?.getString("playlistId") ?: "", args?.getString("collectionId")?.toIntOrNull() ?: 0, args?.getString("name") ?: "")
    }
}

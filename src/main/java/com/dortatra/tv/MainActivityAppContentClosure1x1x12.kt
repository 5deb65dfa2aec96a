/*
 * Shows a navigation destination by handing the controller and the back-stack entry's playlistId
 * to TVUnifiedSearchScreen.
 */
package com.dortatra.tv

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

internal class MainActivityAppContentClosure1x1x12(private val nav: androidx.navigation.NavHostController) {
    @Composable
    operator fun invoke(
        `$this$composable`: AnimatedContentScope,
        bs: NavBackStackEntry,
    ) {
        // Falls back to an empty string when the entry has no arguments or no playlistId.
        val playlistId = bs.arguments?.getString("playlistId") ?: ""
        com.dortatra.tv.ui.screens.TVUnifiedSearchScreen(nav, playlistId)
    }
}

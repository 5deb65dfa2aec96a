/*
 * Builds the themed detail screen for this route by reading the playlist and theme identifiers
 * from the back-stack entry and passing them with the nav controller to TVThemedDetailScreen.
 */
package com.dortatra.tv

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.dortatra.tv.ui.screens.TVThemedDetailScreen

// ── Detail ────────────────────────────────────────────────────────────────────
internal class MainActivityAppContentClosure1x1x26(private val nav: NavHostController) {
    @Composable operator fun invoke(scope: AnimatedContentScope, bs: NavBackStackEntry) {
        // A missing arguments bundle or key gives an empty string, so both identifiers are always
        // non-null.
        val playlistId = bs.arguments?.getString("playlistId") ?: ""
        val movieKey   = bs.arguments?.getString("themeId")    ?: ""
        TVThemedDetailScreen(nav, playlistId, movieKey)
    }
}

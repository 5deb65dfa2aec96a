/*
 * Shows the movies for one year by reading the playlist id and year from the back-stack entry and
 * passing them with the nav controller to TVYearMoviesScreen.
 */
package com.dortatra.tv

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.dortatra.tv.ui.screens.TVYearMoviesScreen

// ── Year Movies ───────────────────────────────────────────────────────────────
internal class MainActivityAppContentClosure1x1x28(private val nav: NavHostController) {
    @Composable operator fun invoke(scope: AnimatedContentScope, bs: NavBackStackEntry) {
        val playlistId = bs.arguments?.getString("playlistId") ?: ""
        // Text that does not parse as an integer falls back to 0, so "1999" gives 1999 but ""
        // gives 0.
        val year       = bs.arguments?.getString("year")?.toIntOrNull() ?: 0
        TVYearMoviesScreen(nav, playlistId, year)
    }
}

/*
 * Opens the list of years for a decade by reading the playlist id and start year from the
 * back-stack entry and passing them with the nav controller to TVDecadeYearsScreen.
 */
package com.dortatra.tv

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.dortatra.tv.ui.screens.TVDecadeYearsScreen

// ── Decades ───────────────────────────────────────────────────────────────────
internal class MainActivityAppContentClosure1x1x27(private val nav: NavHostController) {
    @Composable operator fun invoke(scope: AnimatedContentScope, bs: NavBackStackEntry) {
        val playlistId = bs.arguments?.getString("playlistId") ?: ""
        // An absent or non-numeric startYear, such as "abc", becomes 0.
        val startYear  = bs.arguments?.getString("startYear")?.toIntOrNull() ?: 0
        TVDecadeYearsScreen(nav, playlistId, startYear)
    }
}

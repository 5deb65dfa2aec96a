/*
 * Opens the trailer player with the video id and an optional title taken from the back-stack
 * entry's arguments.
 */
package com.dortatra.tv

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.dortatra.tv.ui.screens.TVTrailerPlayerScreen

// ── Trailer Player ────────────────────────────────────────────────────────────
internal class MainActivityAppContentClosure1x1x29(private val nav: NavHostController) {
    @Composable operator fun invoke(scope: AnimatedContentScope, bs: NavBackStackEntry) {
        val videoId   = bs.arguments?.getString("videoId") ?: ""
        // A null, empty or whitespace-only title becomes null, so the screen never receives a
        // blank name; for example "  " yields null.
        val movieName = bs.arguments?.getString("title")?.takeIf { it.isNotBlank() }
        TVTrailerPlayerScreen(nav, videoId, movieName)
    }
}

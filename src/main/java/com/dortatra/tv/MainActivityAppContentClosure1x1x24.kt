package com.dortatra.tv

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.dortatra.tv.ui.screens.sports.TVSportsPage

// ── Sports ────────────────────────────────────────────────────────────────────
// Reads "playlistId" from the back stack arguments and renders the full TV sports page.
// The FocusRequester is remembered across recompositions and handed to the page.
internal class MainActivityAppContentClosure1x1x24(private val nav: NavHostController) {
    @Composable operator fun invoke(scope: AnimatedContentScope, bs: NavBackStackEntry) {
        val playlistId = bs.arguments?.getString("playlistId") ?: ""
        val gameListFocusRequester = remember { FocusRequester() }
        TVSportsPage(nav, playlistId, gameListFocusRequester, MainActivityAppContentClosure1x1x24x1, null)
    }
}

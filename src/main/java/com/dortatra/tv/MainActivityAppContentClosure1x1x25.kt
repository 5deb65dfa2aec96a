/*
 * Wraps the nav controller in an invokable object, so the route's content can be called with the
 * back stack entry and the catalog screen can navigate onward.
 */
package com.dortatra.tv

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.dortatra.tv.ui.screens.TVThemedCatalogScreen

// ── Themed Catalog ────────────────────────────────────────────────────────────
// Reads "playlistId" from the back stack arguments and renders the catalog.
internal class MainActivityAppContentClosure1x1x25(private val nav: NavHostController) {
    @Composable operator fun invoke(scope: AnimatedContentScope, bs: NavBackStackEntry) {
        // A missing arguments bundle or key falls back to an empty string, so the screen gets a
        // non-null id.
        val playlistId = bs.arguments?.getString("playlistId") ?: ""
        TVThemedCatalogScreen(nav, playlistId)
    }
}

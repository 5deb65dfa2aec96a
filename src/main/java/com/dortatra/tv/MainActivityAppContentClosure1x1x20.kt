/*
 * Composes the TVMyRequestsScreen route, passing the shared controller and the entry's playlistId
 * argument.
 */
package com.dortatra.tv

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.dortatra.tv.ui.requests.TVMyRequestsScreen

internal class MainActivityAppContentClosure1x1x20(
    private val nav: NavHostController,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // A missing arguments bundle or absent playlistId key yields an empty string instead of
        // null.
        TVMyRequestsScreen(nav, backStackEntry.arguments?.getString("playlistId") ?: "")
    }
}

/*
 * Composes the TVRequestsScreen route, passing the shared controller and the entry's playlistId
 * argument.
 */
package com.dortatra.tv

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.dortatra.tv.ui.requests.TVRequestsScreen

internal class MainActivityAppContentClosure1x1x22(
    private val nav: NavHostController,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // Without arguments or a playlistId key, the screen receives an empty string, never null.
        TVRequestsScreen(nav, backStackEntry.arguments?.getString("playlistId") ?: "")
    }
}

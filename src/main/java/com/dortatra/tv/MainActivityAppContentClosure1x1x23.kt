/*
 * Composes the TVHushPlusScreen route, passing the shared controller and the entry's playlistId
 * argument.
 */
package com.dortatra.tv

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.dortatra.tv.ui.hushplus.TVHushPlusScreen

internal class MainActivityAppContentClosure1x1x23(
    private val nav: NavHostController,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // Both a null arguments bundle and an absent playlistId key fall back to an empty string.
        TVHushPlusScreen(nav, backStackEntry.arguments?.getString("playlistId") ?: "")
    }
}

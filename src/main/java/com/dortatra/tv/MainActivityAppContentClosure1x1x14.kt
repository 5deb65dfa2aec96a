/*
 * Reads playlistId from the back-stack entry and shows TVSettingsScreen with it and the navigation
 * controller.
 */
package com.dortatra.tv

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

/** The `settings/{playlistId}` route: the TV settings of the account. */
internal class MainActivityAppContentClosure1x1x14(private val nav: androidx.navigation.NavHostController) {
    @Composable
    operator fun invoke(`$this$composable`: AnimatedContentScope, bs: NavBackStackEntry) {
        // Either a null arguments bundle or an absent key gives an empty id.
        val playlistId = bs.arguments?.getString("playlistId") ?: ""
        com.dortatra.tv.ui.screens.TVSettingsScreen(nav, playlistId)
    }
}

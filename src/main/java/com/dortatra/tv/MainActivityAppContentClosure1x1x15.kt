/*
 * Shows MateMainScreen for a navigation destination, passing the controller and the entry's
 * playlistId, with LocalIsLiteMode set to true for everything composed inside.
 */
package com.dortatra.tv

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.navigation.NavBackStackEntry

import com.dortatra.tv.data.LocalIsLiteMode
import com.dortatra.tv.ui.mate.MateMainScreen

internal class MainActivityAppContentClosure1x1x15(private val nav: androidx.navigation.NavHostController) {
    @Composable
    operator fun invoke(
        `$this$composable`: AnimatedContentScope,
        bs: NavBackStackEntry,
    ) {
        val playlistId = bs.arguments?.getString("playlistId") ?: ""
        // Mate main screen with lite mode switched on
        CompositionLocalProvider(LocalIsLiteMode provides true) {
            MateMainScreen(nav, playlistId)
        }
    }
}

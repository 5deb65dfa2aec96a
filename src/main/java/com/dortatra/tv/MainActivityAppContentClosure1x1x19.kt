/*
 * Composes the TVSpeedTestScreen route by passing it the shared NavHostController; the animation
 * scope and back-stack entry it receives go unused.
 */
package com.dortatra.tv

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.dortatra.tv.ui.screens.TVSpeedTestScreen

internal class MainActivityAppContentClosure1x1x19(
    private val nav: NavHostController,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, it: NavBackStackEntry) {
        TVSpeedTestScreen(navController = nav)
    }
}

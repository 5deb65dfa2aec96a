/*
 * Composes the CanadaLicenseDetailsScreen route, giving its back and continue callbacks objects
 * built around the shared NavHostController.
 */
package com.dortatra.tv

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.dortatra.tv.ui.canada.CanadaLicenseDetailsScreen

internal class MainActivityAppContentClosure1x1x16(
    private val nav: NavHostController,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, it: NavBackStackEntry) {
        // remember(nav) keeps each callback the same across recompositions and rebuilds it only
        // when a different controller is passed.
        CanadaLicenseDetailsScreen(
            onBack = remember(nav) { MainActivityAppContentClosure1x1x16x1x1(nav) },
            onContinue = remember(nav) { MainActivityAppContentClosure1x1x16x2x1(nav) },
        )
    }
}

/*
 * Shows the add-account screen, passing only the nav controller; the animation scope and
 * back-stack entry are accepted but never read.
 */
package com.dortatra.tv

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.dortatra.tv.ui.screens.TVAddAccountScreen

// ── Add Account ───────────────────────────────────────────────────────────────
internal class MainActivityAppContentClosure1x1x3(private val nav: NavHostController) {
    @Composable operator fun invoke(scope: AnimatedContentScope, bs: NavBackStackEntry) {
        TVAddAccountScreen(nav)
    }
}

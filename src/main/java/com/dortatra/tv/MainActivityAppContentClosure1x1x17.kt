/*
 * Guards the CanadaLockScreen route behind a saved playlist: it reads the first playlist's
 * username once, leaves the route when there is none, and otherwise shows the lock screen
 * expecting that username.
 */
package com.dortatra.tv

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.dortatra.tv.data.PlaylistStore
import com.dortatra.tv.ui.canada.CanadaLockScreen

internal class MainActivityAppContentClosure1x1x17(
    private val nav: NavHostController,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, it: NavBackStackEntry) {
        val context = LocalContext.current
        // Username of the first saved playlist, lowercased; empty when there is none.
        val ownUser =
            remember { PlaylistStore.getAll(context).firstOrNull()?.username?.lowercase().orEmpty() }
        if (ownUser.isEmpty()) {
            // LaunchedEffect(Unit) pops once after composition instead of during it, so
            // recompositions do not pop the stack repeatedly.
            LaunchedEffect(Unit) { nav.popBackStack() }
        } else {
            CanadaLockScreen(
                expectedUsername = ownUser,
                onBack = { nav.popBackStack() },
                true,
            )
        }
    }
}

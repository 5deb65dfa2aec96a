package com.dortatra.tv

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry

internal class MainActivityAppContentClosure1x1x12(private val nav: androidx.navigation.NavHostController) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {
    override fun invoke(
        `$this$composable`: AnimatedContentScope,
        bs: NavBackStackEntry,
        `$composer`: Composer,
        `$changed`: Int,
    ) {
        if (isTraceInProgress()) {
            traceEventStart(699567061, `$changed`, -1, "com.dortatra.tv.AppContent.<anonymous>.<anonymous>.<anonymous> (MainActivity.kt:395)")
        }

        val playlistId = bs.arguments?.getString("playlistId") ?: ""
        com.dortatra.tv.ui.screens.TVUnifiedSearchScreen(nav, playlistId, `$composer`, 0)
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}

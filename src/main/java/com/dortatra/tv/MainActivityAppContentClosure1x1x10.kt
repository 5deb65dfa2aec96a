package com.dortatra.tv

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry

internal class MainActivityAppContentClosure1x1x10(private val nav: androidx.navigation.NavHostController) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {
    override fun invoke(
        `$this$composable`: AnimatedContentScope,
        bs: NavBackStackEntry,
        `$composer`: Composer,
        `$changed`: Int,
    ) {
        if (isTraceInProgress()) {
            traceEventStart(1981739347, `$changed`, -1, "com.dortatra.tv.AppContent.<anonymous>.<anonymous>.<anonymous> (MainActivity.kt:381)")
        }

        val args = bs.arguments
        com.dortatra.tv.ui.screens.TVCollectionDetailScreen(nav, args?.getString("playlistId") ?: "", args?.getString("collectionId")?.toIntOrNull() ?: 0, args?.getString("name") ?: "", `$composer`, 0)
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}

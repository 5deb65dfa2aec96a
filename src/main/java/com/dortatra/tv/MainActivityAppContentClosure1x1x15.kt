package com.dortatra.tv

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidedValue
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry

import com.dortatra.tv.data.LocalIsLiteMode
import com.dortatra.tv.ui.mate.MateMainScreen

internal class MainActivityAppContentClosure1x1x15(private val nav: androidx.navigation.NavHostController) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {
    override fun invoke(
        `$this$composable`: AnimatedContentScope,
        bs: NavBackStackEntry,
        `$composer`: Composer,
        `$changed`: Int,
    ) {
        if (isTraceInProgress()) {
            traceEventStart(-715080381, `$changed`, -1, "com.dortatra.tv.AppContent.<anonymous>.<anonymous>.<anonymous> (MainActivity.kt:413)")
        }

        val playlistId = bs.arguments?.getString("playlistId") ?: ""
        // Mate main screen with lite mode switched on
        CompositionLocalProvider(
            LocalIsLiteMode.provides(true),
            rememberComposableLambda(1550180483, true, { composer: Composer, changed: Int ->
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    if (isTraceInProgress()) {
                        traceEventStart(1550180483, changed, -1, "com.dortatra.tv.AppContent.<anonymous>.<anonymous>.<anonymous>.<anonymous> (MainActivity.kt:424)")
                    }
                    MateMainScreen(nav, playlistId, composer, 0)
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                }
            }, `$composer`, 54),
            `$composer`,
            ProvidedValue.`$stable` or 0x30,
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}

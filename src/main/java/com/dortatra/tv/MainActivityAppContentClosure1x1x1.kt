package com.dortatra.tv

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry

import com.dortatra.tv.ui.boot.BootRefreshScreen

/**
 * Boot route - shows the boot refresh screen, then marks the boot refresh as done and
 * navigates to the post-boot target, removing "boot" from the back stack.
 */
internal class MainActivityAppContentClosure1x1x1(private val nav: androidx.navigation.NavHostController, private val ctx: android.content.Context, private val isMate: Boolean) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {
    override fun invoke(
        `$this$composable`: AnimatedContentScope,
        it: NavBackStackEntry,
        `$composer`: Composer,
        `$changed`: Int,
    ) {
        if (isTraceInProgress()) {
            traceEventStart(-667289706, `$changed`, -1, "com.dortatra.tv.AppContent.<anonymous>.<anonymous>.<anonymous> (MainActivity.kt:285)")
        }

        `$composer`.startReplaceGroup(466327529)
        val invalid = `$composer`.changedInstance(nav) or `$composer`.changedInstance(ctx)
        var remembered = `$composer`.rememberedValue()
        if (invalid || remembered === Composer.Empty) {
            remembered = {
                BootGate.didBootRefresh = true
                nav.navigate(postBootTarget(ctx, isMate)) {
                    popUpTo("boot") { inclusive = true }
                    launchSingleTop = true
                }
            }
            `$composer`.updateRememberedValue(remembered)
        }
        @Suppress("UNCHECKED_CAST")
        val onDone = remembered as () -> Unit
        `$composer`.endReplaceGroup()
        BootRefreshScreen(onDone, `$composer`, 0)
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}

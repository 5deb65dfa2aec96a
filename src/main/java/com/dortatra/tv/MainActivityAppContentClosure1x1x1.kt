package com.dortatra.tv

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry

import com.dortatra.tv.ui.boot.BootRefreshScreen

/**
 * Boot route - shows the boot refresh screen, then marks the boot refresh as done and
 * navigates to the post-boot target, removing "boot" from the back stack.
 */
internal class MainActivityAppContentClosure1x1x1(private val nav: androidx.navigation.NavHostController, private val ctx: android.content.Context, private val isMate: Boolean) {
    @Composable
    operator fun invoke(
        `$this$composable`: AnimatedContentScope,
        it: NavBackStackEntry,
    ) {
        val onDone = remember(nav, ctx) {
            {
                BootGate.didBootRefresh = true
                nav.navigate(postBootTarget(ctx, isMate)) {
                    popUpTo("boot") { inclusive = true }
                    launchSingleTop = true
                }
            }
        }
        BootRefreshScreen(onDone)
    }
}

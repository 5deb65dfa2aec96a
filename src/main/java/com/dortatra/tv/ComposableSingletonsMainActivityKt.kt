/*
 * Builds the app's root UI from nested composable lambdas: lambda_3 records boot-phase markers and
 * applies DortaTraTheme around lambda_2, which fills the screen with a black Surface whose content
 * is lambda_1. lambda_1 shows the splash screen until its onDone callback fires, then classifies
 * the device once and provides the touch flag to everything below it. Under that flag, a Canada
 * license gate chooses between TV and mobile content, with global overlays drawn after it.
 * lambda_4 just renders DortaTraApp.
 */
package com.dortatra.tv

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import com.dortatra.tv.data.BootPhaseTracker
import com.dortatra.tv.demo.DemoRecorderOverlay
import com.dortatra.tv.mobile.MobileApp
import com.dortatra.tv.ui.HushSplashScreen
import com.dortatra.tv.ui.LocalIsTouchDevice
import com.dortatra.tv.ui.canada.CanadaLicenseGate
import com.dortatra.tv.ui.canada.CanadaTrialBadgeOverlay
import com.dortatra.tv.ui.theme.DortaTraTheme
import com.dortatra.tv.ui.theme.bgBlack
import kotlinx.coroutines.delay

object `ComposableSingletons$MainActivityKt` {

    /**
     * splashDone is only ever set to true, so once the splash finishes the gated tree stays shown
     * for the life of this composition.
     */
    internal val lambda_1: @Composable () -> Unit = {
        var splashDone by remember { mutableStateOf(false) }
        val ctx = LocalContext.current
        val configuration = LocalConfiguration.current
        val isTv = remember {
            // The smallest-width test makes any screen of 600dp or more count as TV, so a large
            // touch tablet gets AppContent. The remember block has no keys, so a later
            // configuration change does not recompute this.
            val pm = ctx.packageManager
            pm.hasSystemFeature("android.software.leanback")
                || pm.hasSystemFeature("android.software.leanback_only")
                || (ctx.resources.configuration.uiMode and android.content.res.Configuration.UI_MODE_TYPE_MASK) == android.content.res.Configuration.UI_MODE_TYPE_TELEVISION
                || configuration.smallestScreenWidthDp >= 600
        }
        val isTouchDevice = remember {
            // The TV test here omits the width check. A 600dp finger-touch tablet is therefore
            // both isTv and a touch device, and AppContent sees LocalIsTouchDevice as true.
            val pm = ctx.packageManager
            val isTv = pm.hasSystemFeature("android.software.leanback")
                || pm.hasSystemFeature("android.software.leanback_only")
                || (ctx.resources.configuration.uiMode and android.content.res.Configuration.UI_MODE_TYPE_MASK) == android.content.res.Configuration.UI_MODE_TYPE_TELEVISION
            !isTv && ctx.resources.configuration.touchscreen ==
                android.content.res.Configuration.TOUCHSCREEN_FINGER
        }

        if (!splashDone) {
            HushSplashScreen(onDone = { splashDone = true })
        } else {
            // The provider wraps the gate and all overlays, so each of them can read the same
            // touch flag.
            CompositionLocalProvider(LocalIsTouchDevice provides isTouchDevice) {
                CanadaLicenseGate {
                    if (isTv) AppContent() else MobileApp()
                }
                // Recorder global overlay
                DemoRecorderOverlay()
                // Canada trial badge overlay.
                CanadaTrialBadgeOverlay()
                // Update prompt; Canada and Mate flavors only.
                if (BuildConfig.FLAVOR == "canada" || BuildConfig.FLAVOR == "mate") {
                    UpdateCheckHost()
                }
            }
        }
    }

    /**
     * The background modifier and the Surface color are both bgBlack, so no lighter color shows
     * behind the content.
     */
    internal val lambda_2: @Composable () -> Unit = {
        Surface(
            modifier = Modifier.fillMaxSize().background(bgBlack),
            color = bgBlack,
            content = lambda_1
        )
    }

    internal val lambda_3: @Composable () -> Unit = {
        // Mark first compose of the UI tree.
        val bootCtx = LocalContext.current
        LaunchedEffect(Unit) {
            BootPhaseTracker.mark(bootCtx, "main_first_compose")
            // Give the first frame a tick to actually paint before continuing.
            delay(50)
            BootPhaseTracker.mark(bootCtx, "ui_first_frame")
            // Markers land in a fixed order, main_first_compose then ui_first_frame then
            // ui_alive_5s, about 5.05 seconds after the first.
            delay(5_000)
            BootPhaseTracker.mark(bootCtx, "ui_alive_5s")
            // Rotate the alive marker once the UI has stayed up for 5 seconds.
            BootPhaseTracker.rotateOnAlive(bootCtx)
        }
        DortaTraTheme(content = lambda_2)
    }

    // The activity's content: the app.
    internal val lambda_4: @Composable () -> Unit = {
        DortaTraApp()
    }
}

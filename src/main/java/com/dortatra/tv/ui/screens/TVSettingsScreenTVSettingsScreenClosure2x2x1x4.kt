/*
 * Renders the card that opens the "add" route. Only the title changes with
 * ActiveProfile.isActive(); the subtitle is the same in both modes.
 */
package com.dortatra.tv.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavController
import com.dortatra.tv.data.ActiveProfile

internal class TVSettingsScreenTVSettingsScreenClosure2x2x1x4(private val nav: NavController) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        val legacyMode = ActiveProfile.isActive()
        // Keyed on nav, so the click lambda is rebuilt only when the controller changes.
        val onClick = remember(nav) { { nav.navigate("add") } }
        SettingsCard(
            (if (legacyMode) "Add Xtream Account" else "Add Another Profile"),
            "Sign in with a different Xtream account",
            ComposableSingletonsTVSettingsScreenKt.lambda_7,
            onClick
        )
    }
}

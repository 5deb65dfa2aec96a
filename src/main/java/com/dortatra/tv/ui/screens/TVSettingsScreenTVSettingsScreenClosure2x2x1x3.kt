/*
 * Renders the card for switching account or profile. The title depends on
 * ActiveProfile.isActive(), the subtitle names the playlist when one is known, and a click
 * navigates to the "home" route.
 */
package com.dortatra.tv.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavController
import com.dortatra.tv.data.ActiveProfile
import com.dortatra.tv.data.Playlist

internal class TVSettingsScreenTVSettingsScreenClosure2x2x1x3(private val playlist: Playlist?, private val nav: NavController) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        val legacyMode = ActiveProfile.isActive()
        val accountName = playlist?.name
        // This is null when the playlist or its name is null, which selects the generic subtitle
        // below.
        val signedInText = accountName?.let { name -> "Signed in as $name — switch to another" }
        val onClick = remember(nav) { { nav.navigate("home") } }
        SettingsCard(
            (if (legacyMode) "Switch Xtream Account" else "Switch Profile"),
            (signedInText ?: "Pick a different profile"),
            ComposableSingletonsTVSettingsScreenKt.lambda_6,
            onClick
        )
    }
}

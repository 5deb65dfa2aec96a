/*
 * Renders the "Manage Profiles" card. Its click asks the current ProfileGateRegistry gate to open
 * profile management for this context and the playlist's user. It then pops this settings screen
 * off the back stack.
 */
package com.dortatra.tv.ui.screens

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavController
import com.dortatra.tv.data.Playlist
import com.dortatra.tv.ui.profile.ProfileGateRegistry

internal class TVSettingsScreenTVSettingsScreenClosure2x2x1x2(private val ctx: Context, private val nav: NavController, private val playlist: Playlist?) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        val onClick = remember<() -> Unit>(ctx, nav) {
            {
                ProfileGateRegistry.current.requestManage(
                    ctx,
                    playlist?.username ?: ""
                )
                nav.popBackStack()
            }
        }
        SettingsCard(
            "Manage Profiles",
            "Add, rename, change avatar, or delete profiles",
            ComposableSingletonsTVSettingsScreenKt.lambda_3,
            onClick
        )
    }
}

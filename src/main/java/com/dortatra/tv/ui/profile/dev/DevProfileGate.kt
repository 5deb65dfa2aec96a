package com.dortatra.tv.ui.profile.dev

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import com.dortatra.tv.data.ActiveProfile
import com.dortatra.tv.data.HushProfile
import com.dortatra.tv.data.LocalActiveProfile
import com.dortatra.tv.data.ProfileMigration
import com.dortatra.tv.data.ProfileStore
import com.dortatra.tv.ui.profile.HomeProfileButtonApi
import com.dortatra.tv.ui.profile.HomeProfileButtonRegistry
import com.dortatra.tv.ui.profile.NoOpHomeProfileButton
import com.dortatra.tv.ui.profile.NoOpProfileGate
import com.dortatra.tv.ui.profile.ProfileGateApi
import com.dortatra.tv.ui.profile.ProfileGateRegistry

/**
 * Dev-variant ProfileGate. Renders a setup or chooser screen until a profile
 * is active, then exposes it via [ActiveProfile] and lets content show.
 *
 * State machine:
 *  - No profiles for this Xtream user → ProfileSetupScreen (FirstTimeSetup)
 *  - ≥1 profiles, no active set → ProfileChooserHost (Picking)
 *  - Active set → normal content (Ready), with the profile provided through
 *    [LocalActiveProfile].
 *
 * Switching:
 *  - [requestSwitch] clears the active profile and bumps [switchRequested].
 *    Wrap's LaunchedEffect then reloads the state and shows the chooser.
 *  - [requestManage] does the same, but opens the chooser in manage mode.
 */
class DevProfileGate : ProfileGateApi {
    private var switchRequested by mutableStateOf(0)
    private var manageMode by mutableStateOf(false)

    @Composable
    override fun Wrap(xtreamUsername: String, content: @Composable () -> Unit) {
        val ctx = LocalContext.current
        val readyState = remember { mutableStateOf(loadState(ctx, xtreamUsername)) }

        // Recompute whenever the username changes OR a switch is requested.
        LaunchedEffect(switchRequested, xtreamUsername) {
            readyState.value = loadState(ctx, xtreamUsername)
        }

        when (val s = readyState.value) {
            GateState.FirstTimeSetup -> ProfileSetupScreen(
                xtreamUsername = xtreamUsername,
                existing = null,
                allowDelete = false,
                onSaved = { created ->
                    // First profile for this account: run the one-time
                    // migration, then activate it.
                    ProfileMigration.runOnce(ctx, xtreamUsername, created.id)
                    ProfileStore.setActive(ctx, xtreamUsername, created.id)
                    ActiveProfile.set(created)
                    readyState.value = GateState.Ready(created)
                },
                onCancel = {},
                onDeleted = {},
            )
            is GateState.Picking -> ProfileChooserHost(
                profiles = s.profiles,
                xtreamUsername = xtreamUsername,
                startInManageMode = manageMode,
                onPicked = { picked ->
                    ProfileStore.setActive(ctx, xtreamUsername, picked.id)
                    ActiveProfile.set(picked)
                    manageMode = false
                    readyState.value = GateState.Ready(picked)
                },
                // Re-read the profile list from prefs. The manage-mode flag
                // stays intact through this rebuild.
                onListChanged = {
                    readyState.value = loadState(ctx, xtreamUsername)
                },
            )
            is GateState.Ready -> CompositionLocalProvider(
                LocalActiveProfile provides s.profile,
            ) {
                content()
            }
        }
    }

    override fun requestSwitch(ctx: Context, xtreamUsername: String) {
        ProfileStore.clearActive(ctx, xtreamUsername)
        ActiveProfile.set(null)
        manageMode = false
        switchRequested++
    }

    override fun requestManage(ctx: Context, xtreamUsername: String) {
        ProfileStore.clearActive(ctx, xtreamUsername)
        ActiveProfile.set(null)
        manageMode = true
        switchRequested++
    }

    private fun loadState(ctx: Context, xtreamUsername: String): GateState {
        val profiles = ProfileStore.list(ctx, xtreamUsername)
        return when {
            profiles.isEmpty() -> GateState.FirstTimeSetup
            else -> {
                val active = ProfileStore.active(ctx, xtreamUsername)
                if (active != null) {
                    ActiveProfile.set(active)
                    GateState.Ready(active)
                } else {
                    ActiveProfile.set(null)
                    GateState.Picking(profiles)
                }
            }
        }
    }

    private sealed interface GateState {
        object FirstTimeSetup : GateState
        data class Picking(val profiles: List<HushProfile>) : GateState
        data class Ready(val profile: HushProfile) : GateState
    }

    companion object {
        /**
         * Installs the dev gate and home profile button when [ActiveProfile]
         * reports active; otherwise installs the no-op versions.
         */
        @JvmStatic
        fun installIfDevFlavor() {
            if (ActiveProfile.isActive()) {
                ProfileGateRegistry.install(DevProfileGate())
                HomeProfileButtonRegistry.install(DevHomeProfileButton)
            } else {
                ProfileGateRegistry.install(NoOpProfileGate)
                HomeProfileButtonRegistry.install(NoOpHomeProfileButton)
            }
        }
    }
}

/*
 * Renders one profile screen at a time through a small state machine over Mode: picking, adding,
 * managing and editing. Saves and deletes call onListChanged before switching mode, so the caller
 * can reload the profiles list passed back in.
 */
package com.dortatra.tv.ui.profile.dev

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue

import com.dortatra.tv.data.HushProfile

@Composable
internal fun ProfileChooserHost(
    profiles: List<HushProfile>,
    xtreamUsername: String,
    startInManageMode: Boolean,
    onPicked: (HushProfile) -> Unit,
    onListChanged: () -> Unit,
) {
    // Keyed on startInManageMode, so a change to that flag discards the current mode, including an
    // edit in progress, and restarts in Managing or Picking.
    var mode by remember(startInManageMode) { mutableStateOf<Mode>(if (startInManageMode) Mode.Managing else Mode.Picking) }
    // Adding always returns to Picking, while Editing returns to Managing; delete is offered only
    // with at least two profiles, so a lone profile cannot be deleted.
    when (val m = mode) {
        Mode.Picking -> ProfilePickerScreen(
            profiles = profiles,
            onPicked = onPicked,
            onAdd = { mode = Mode.Adding },
            onManage = { mode = Mode.Managing },
        )
        Mode.Adding -> ProfileSetupScreen(
            xtreamUsername = xtreamUsername,
            existing = null,
            allowDelete = false,
            onSaved = { onListChanged(); mode = Mode.Picking },
            onDeleted = {},
            onCancel = { mode = Mode.Picking },
        )
        Mode.Managing -> ProfileManageScreen(
            profiles = profiles,
            onEdit = { mode = Mode.Editing(it) },
            onAdd = { mode = Mode.Adding },
            onBack = { mode = Mode.Picking },
        )
        is Mode.Editing -> ProfileSetupScreen(
            xtreamUsername = xtreamUsername,
            existing = m.profile,
            allowDelete = profiles.size >= 2,
            onSaved = { onListChanged(); mode = Mode.Managing },
            onDeleted = { onListChanged(); mode = Mode.Managing },
            onCancel = { mode = Mode.Managing },
        )
    }
}

/**
 * Reuses the picker layout: choosing a profile opens it for editing, and the manage action goes
 * back to picking.
 */
@Composable
private fun ProfileManageScreen(
    profiles: List<HushProfile>,
    onEdit: (HushProfile) -> Unit,
    onAdd: () -> Unit,
    onBack: () -> Unit,
) = ProfilePickerScreen(
    profiles = profiles,
    onPicked = onEdit,
    onAdd = onAdd,
    onManage = onBack,
)

/*
 * Renders the "Remove PIN" settings card. A click does not remove anything right away: it stores a
 * clean-up action in pinAction and opens the PIN dialog. When the stored action runs, it clears
 * the saved PIN, sets hasPin to false, empties lockedIds and closes the dialog.
 */
package com.dortatra.tv.ui.screens

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.dortatra.tv.data.PinStore

internal class TVSettingsScreenTVSettingsScreenClosure2x2x1x17(
    private val ctx: Context,
    private val hasPin: MutableState<Boolean>,
    private val lockedIds: MutableState<Set<String>>,
    private val showPinDialog: MutableState<Boolean>,
    private val pinAction: MutableState<(() -> Unit)>
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        // Asks for the PIN first; the stored action runs once it is confirmed.
        val onClick = remember(ctx) {
            {
                // The remembered lambda is keyed only on ctx. The state holders are read and
                // written through their references when it fires, so they always see current
                // values.
                pinAction.value = {
                    PinStore.clearPin(ctx)
                    hasPin.value = false
                    lockedIds.value = emptySet()
                    showPinDialog.value = false
                }
                showPinDialog.value = true
            }
        }
        SettingsCard(
            "Remove PIN",
            "Disable parental controls entirely",
            ComposableSingletonsTVSettingsScreenKt.lambda_30,
            onClick
        )
    }
}

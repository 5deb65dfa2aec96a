/*
 * Resets the update dialog for another attempt by clearing the error, progress and manual path.
 */
package com.dortatra.tv.update

import android.content.Context
import androidx.compose.runtime.MutableState

internal class UpdateDialogUpdateDialogClosure5x1x1x1x5x1(private val ctx: Context, private val errorMsg: MutableState<String?>, private val progressPct: MutableState<Float>, private val manualPath: MutableState<String?>, private val ui: MutableState<UpdateUiState>) : () -> Unit {
    override fun invoke() {
        errorMsg.value = null
        progressPct.value = 0f
        manualPath.value = null
        // Checked again on each reset, so the state follows the current install permission rather
        // than an earlier one.
        ui.value = if (UpdateManager.canInstallPackages(ctx)) UpdateUiState.PROMPT else UpdateUiState.NEEDS_PERMISSION
    }
}

/*
 * Opens the system screen for allowing installs from unknown sources; nothing happens when no
 * activity is available.
 */
package com.dortatra.tv.update

import android.app.Activity
import android.content.Context

internal class UpdateDialogUpdateDialogClosure5x1x1x1x3x1(private val ctx: Context, private val activity: Activity?) : () -> Unit {
    override fun invoke() {
        val intent = UpdateManager.unknownSourcesSettingsIntent(ctx)
        activity?.startActivity(intent)
    }
}

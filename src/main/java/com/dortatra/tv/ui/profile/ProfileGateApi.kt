package com.dortatra.tv.ui.profile

import android.content.Context
import androidx.compose.runtime.Composable

/**
 * Profile gate wrapper.
 *
 * [ProfileGateRegistry] starts out with [NoOpProfileGate], which renders
 * the content unchanged and ignores requests. An installed implementation
 * can gate the content and exposes request methods so other screens
 * (the home profile button) can start the switch and manage flows.
 */
interface ProfileGateApi {
    @Composable
    fun Wrap(xtreamUsername: String, content: @Composable () -> Unit)

    fun requestSwitch(ctx: Context, xtreamUsername: String)
    fun requestManage(ctx: Context, xtreamUsername: String)
}

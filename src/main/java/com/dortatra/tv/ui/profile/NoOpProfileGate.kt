package com.dortatra.tv.ui.profile

import android.content.Context
import androidx.compose.runtime.Composable

object NoOpProfileGate : ProfileGateApi {
    @Composable
    override fun Wrap(
        xtreamUsername: String,
        content: @Composable () -> Unit,
    ) {
        // No profile UI: renders the content as is.
        content()
    }

    override fun requestSwitch(ctx: Context, xtreamUsername: String) { /* no-op */ }

    override fun requestManage(ctx: Context, xtreamUsername: String) { /* no-op */ }
}

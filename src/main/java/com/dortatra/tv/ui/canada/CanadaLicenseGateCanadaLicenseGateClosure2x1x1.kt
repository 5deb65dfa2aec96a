/*
 * Lets a coroutine send the heartbeat using the user, device id and context captured at
 * construction.
 */
package com.dortatra.tv.ui.canada

import android.content.Context
import com.dortatra.tv.data.CanadaLicenseClient
import kotlinx.coroutines.CoroutineScope

/** Sends a license heartbeat for [user] on this device. */
internal class CanadaLicenseGateCanadaLicenseGateClosure2x1x1(
    private val user: String,
    private val deviceId: String,
    private val ctx: Context,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The literal string is fixed, while the platform label and device model are computed on
        // each invocation.
        CanadaLicenseClient.sendHeartbeat(user, deviceId, "1.44.184-debug", platformLabel(ctx), deviceModel())
    }
}

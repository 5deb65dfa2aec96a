/*
 * Makes one createOrderResult call for the given username and renew flag and returns the result
 * unchanged.
 */
package com.dortatra.tv.ui.canada

import com.dortatra.tv.data.CanadaLicenseClient

import kotlinx.coroutines.CoroutineScope

internal class CanadaLockScreenCanadaLockScreenResultClosure2x1x1(
    private val xtreamUsername: String,
    private val renewMode: Boolean
) : suspend (CoroutineScope) -> CanadaLicenseClient.CreateOrderResult {
    /**
     * The scope argument is not used.
     */
    override suspend fun invoke(scope: CoroutineScope): CanadaLicenseClient.CreateOrderResult =
        CanadaLicenseClient.createOrderResult(xtreamUsername, renewMode)
}

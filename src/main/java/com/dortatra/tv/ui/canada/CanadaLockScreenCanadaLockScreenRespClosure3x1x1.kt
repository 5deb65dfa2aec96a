/*
 * Polls the given order id once and returns its status response, which can be null.
 */
package com.dortatra.tv.ui.canada

import com.dortatra.tv.data.CanadaLicenseClient

import kotlinx.coroutines.CoroutineScope

internal class CanadaLockScreenCanadaLockScreenRespClosure3x1x1(
    private val oid: String
) : suspend (CoroutineScope) -> CanadaLicenseClient.OrderStatusResp? {
    /**
     * The scope argument is not used.
     */
    override suspend fun invoke(scope: CoroutineScope): CanadaLicenseClient.OrderStatusResp? {
        return CanadaLicenseClient.pollOrder(oid)
    }
}

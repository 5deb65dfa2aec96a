/*
 * Fetches the license state for the captured account as a suspend function object, so a builder
 * such as async can return it unchanged.
 */
package com.dortatra.tv.ui.canada

import android.content.Context
import com.dortatra.tv.data.CanadaLicenseClient
import kotlinx.coroutines.CoroutineScope

internal class CanadaLicenseGateCanadaLicenseGateResClosure2x1x1(
    private val ctx: Context,
    private val account: String,
) : suspend (CoroutineScope) -> CanadaLicenseClient.LicenseState {
    override suspend fun invoke(scope: CoroutineScope): CanadaLicenseClient.LicenseState =
        CanadaLicenseClient.fetchLicense(ctx, account)
}

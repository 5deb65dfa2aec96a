package com.dortatra.tv.ui.canada

import android.content.Context
import com.dortatra.tv.data.LastProfileStore
import kotlinx.coroutines.CoroutineScope

/** Loads the last used profile id; any failure yields null. */
internal class CanadaLicenseGateCanadaLicenseGateLastIdClosure2x1x1(
    private val ctx: Context,
) : suspend (CoroutineScope) -> String? {
    override suspend fun invoke(scope: CoroutineScope): String? =
        runCatching { LastProfileStore.load(ctx) }.getOrNull()
}

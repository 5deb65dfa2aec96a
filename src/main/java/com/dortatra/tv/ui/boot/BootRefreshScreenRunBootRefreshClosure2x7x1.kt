package com.dortatra.tv.ui.boot

import com.dortatra.tv.data.RequestCache
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withTimeoutOrNull

/** Blanks the in-memory request cache, giving up after 2.5 s and ignoring failures. */
internal class BootRefreshScreenRunBootRefreshClosure2x7x1 : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        runCatching { withTimeoutOrNull(2500) { RequestCache.put(emptyList()) } }
    }
}

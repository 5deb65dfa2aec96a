package com.dortatra.tv.ui.boot

import android.content.Context
import com.dortatra.tv.data.XtreamApi
import kotlinx.coroutines.CoroutineScope

/** Limpa os caches HTTP do XtreamApi e do Coil, ignorando falhas. */
internal class BootRefreshScreenRunBootRefreshClosure2x1x1(
    private val ctx: Context,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            XtreamApi.flushHttpCache()
        } catch (_: Throwable) {
        }
        try {
            trimCoilCache(ctx)
        } catch (_: Throwable) {
        }
    }
}

package com.dortatra.tv.ui.requests

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier

import com.dortatra.tv.data.ContentRequestApi

internal class RequestDetailScreenMobileRequestDetailScreenClosure2x4x1x1(
    private val req: ContentRequestApi.Request,
) : Function3<LazyItemScope, Composer, Int, Unit> {
    override fun invoke(item: LazyItemScope, composer: Composer, changed: Int) {
        if ((changed and 0x11) == 0x10 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        if (isTraceInProgress()) {
            traceEventStart(
                1209613404,
                changed,
                -1,
                "com.dortatra.tv.ui.requests.MobileRequestDetailScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous> (RequestDetailScreen.kt:413)"
            )
        }
        HeroPane(
            req,
            Modifier.fillMaxWidth(),
            true,
            composer,
            432,
            0
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}

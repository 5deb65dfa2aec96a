package com.dortatra.tv.ui.requests

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

import com.dortatra.tv.data.ContentRequestApi

internal class RequestDetailScreenMobileRequestDetailScreenClosure2x4x1x3(
    private val req: ContentRequestApi.Request,
) : Function3<LazyItemScope, Composer, Int, Unit> {
    override fun invoke(item: LazyItemScope, composer: Composer, changed: Int) {
        if ((changed and 0x11) == 0x10 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        if (isTraceInProgress()) {
            traceEventStart(
                -821386783,
                changed,
                -1,
                "com.dortatra.tv.ui.requests.MobileRequestDetailScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous> (RequestDetailScreen.kt:416)"
            )
        }
        AdminNote(reason = req.adminResponse, composer = composer, changed = 0)
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}

package com.dortatra.tv.mobile

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

internal class ThemesTitleItem(private val titleBlock: (Composer, Int) -> Unit) : Function3<LazyItemScope, Composer, Int, Unit> {
    override fun invoke(
        scope: LazyItemScope,
        composer: Composer,
        changed: Int,
    ) {
        var `$dirty` = changed
        if ((`$dirty` and 0b10001) == 0b00010000 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(704183223, `$dirty`, -1, "com.dortatra.tv.mobile.ThemesPageMobile.<anonymous>.<anonymous>.<anonymous> (MobileHomeScreen.kt:1480)")
            }
            titleBlock(composer, 0)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
    }

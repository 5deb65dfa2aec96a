package com.dortatra.tv.ui.screens

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object ComposableSingletonsTVMyRecordingsScreenKtClosure : Function3<LazyItemScope, Composer, Int, Unit> {
    override fun invoke(
        itemScope: LazyItemScope,
        composer: Composer,
        changed: Int,
    ) {
        if (changed and 0b0001_0001 != 0b0001_0000 || !composer.skipping) {
            if (isTraceInProgress()) traceEventStart(-741396624,
                changed, -1, "com.dortatra.tv.ui.screens.ComposableSingletons\$TVMyRecordingsScreenKt.lambda-1.<anonymous> (TVMyRecordingsScreen.kt:265)")
            androidx.compose.foundation.layout.Spacer(Modifier.height(24.dp), composer, 6)
            if (isTraceInProgress()) traceEventEnd()
        } else composer.skipToGroupEnd()
    }
}

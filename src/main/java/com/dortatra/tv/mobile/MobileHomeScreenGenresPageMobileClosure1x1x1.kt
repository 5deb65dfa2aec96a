package com.dortatra.tv.mobile

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import kotlin.jvm.functions.Function3
import kotlin.jvm.internal.Lambda

internal class MobileHomeScreenGenresPageMobileClosure1x1x1(private val titleBlock: (Composer, Int) -> Unit) : Lambda<Unit>(3), Function3<LazyItemScope,Composer,Int,Unit> {
	override fun invoke(item: LazyItemScope, composer: Composer, changed: Int) {
	if ((changed and 0x11) == 16 && composer.skipping) {
       composer.skipToGroupEnd()
    } else {
       if (isTraceInProgress()) {
           traceEventStart(1328774378, changed, -1, "com.dortatra.tv.mobile.GenresPageMobile.<anonymous>.<anonymous>.<anonymous> (MobileHomeScreen.kt:1411)")
       }
       titleBlock(composer, 0)
       if (isTraceInProgress()) {
           traceEventEnd()
       }
       }
	}
}

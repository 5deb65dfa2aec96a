package com.dortatra.tv.mobile

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import kotlin.jvm.functions.Function3
import kotlin.jvm.internal.Lambda

internal class MobileHomeScreenHomeHubPageClosure1x1x1(private val titleBlock: (Composer, Int) -> Unit) : Lambda<Unit>(3),Function3<LazyItemScope,Composer,Int,Unit>{
	override fun invoke(item: LazyItemScope, composer: Composer, changed: Int) {
	    if ((changed and 0x11) != 16 || !composer.skipping){
			if (isTraceInProgress()) {
                    traceEventStart(-537920620, changed, -1, "com.dortatra.tv.mobile.HomeHubPage.<anonymous>.<anonymous>.<anonymous> (MobileHomeScreen.kt:372)")
                }
			 titleBlock(composer, 0)
			if (isTraceInProgress()) {
                	traceEventEnd()
		    }
			return
		}
		composer.skipToGroupEnd()
	}
}

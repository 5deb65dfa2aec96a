package com.dortatra.tv.mobile

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.dortatra.tv.data.RecentChannelStore
import kotlin.jvm.functions.Function3
import kotlin.jvm.internal.Lambda

internal class MobileHomeScreenHomeHubPageClosure1x1x2(private val channelHistory: List<Pair<Int, RecentChannelStore.Meta>>): Lambda<Unit>(3),Function3<LazyItemScope,Composer,Int,Unit>{

	override fun invoke(item: LazyItemScope, composer: Composer, changed: Int) {
		if ((changed and 0x11) == 16 && composer.skipping) {
               composer.skipToGroupEnd()
		}
	else {
           if (isTraceInProgress()) {
                traceEventStart(-1485417553, changed, -1, "com.dortatra.tv.mobile.HomeHubPage.<anonymous>.<anonymous>.<anonymous> (MobileHomeScreen.kt:377)")
            }
       SectionLabel("CHANNEL HISTORY", "· last ${channelHistory.size}", composer, 0b0110, 0)
           if (isTraceInProgress()) {
                traceEventEnd()
           }
        }
	}
}

/*
 * Maps a discovery card to its id and returns it as Any? through the one-argument function
 * interface.
 */
package com.dortatra.tv.mobile

import com.dortatra.tv.ui.screens.home.DiscoveryCard
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

internal object MobileHomeScreenDiscoveryPageMobileClosure1x1x2 : Lambda<Any?>(1), Function1<DiscoveryCard, Any?> {
	override fun invoke(it: DiscoveryCard): Any? {
	    return it.id
	}
}

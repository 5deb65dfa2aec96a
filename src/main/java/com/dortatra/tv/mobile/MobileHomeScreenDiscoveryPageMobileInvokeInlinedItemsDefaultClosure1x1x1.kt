/*
 * Ignores its argument and always returns null, whatever value it is given.
 */
package com.dortatra.tv.mobile

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

object MobileHomeScreenDiscoveryPageMobileInvokeInlinedItemsDefaultClosure1x1x1 : Lambda<Void?>(1), Function1<Any?, Void?> {
	override fun invoke(it: Any?): Void? = null
}

/*
 * Looks up the card at an index and applies the stored function to it.
 */
package com.dortatra.tv.mobile

import com.dortatra.tv.ui.screens.home.DiscoveryCard
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

class MobileHomeScreenDiscoveryPageMobileInvokeInlinedItemsDefaultClosure1x1x3(private val contentType:Function1<Any?,Any?>,private val items:List<DiscoveryCard>) : Lambda<Any?>(1), (Int) -> Any?
{
	override fun invoke(index: Int): Any?
	{
		// An index outside 0 until items.size throws IndexOutOfBoundsException.
		return contentType(items[index]);
	}
}

/*
 * Takes the scheduled entry at an index and returns what contentType gives for it, so an
 * index-based lookup can reuse a per-item function.
 */
package com.dortatra.tv.mobile

import com.dortatra.tv.data.DvrApi

class MobileMyRecordingsScreenMobileScheduledTabInvokeInlinedItemsDefaultClosure3x1x3(
    private val contentType: Function1<DvrApi.Scheduled?, Any?>,
    private val items: List<DvrApi.Scheduled>,
) : Function1<Int, Any?> {

    override fun invoke(index: Int): Any? {
        val item = items[index]
        return contentType.invoke(item)
    }
}

/*
 * Always returns null, whatever item it is given.
 */
package com.dortatra.tv.mobile

object MobileMyRecordingsScreenMobileRecordingsTabInvokeInlinedItemsDefaultClosure3x1x1 : Function1<Any?, Nothing?> {
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}

/*
 * Supplies a null content type for every season list item, whatever the item.
 */
package com.dortatra.tv.ui.requests

/** Returns null for contentType. */
object MultiEpisodePickerPhaseSeasonListInvokeInlinedItemsDefaultClosure2x1x1x1 : Function1<Any?, Nothing?> {
    override fun invoke(item: Any?): Nothing? = null
}

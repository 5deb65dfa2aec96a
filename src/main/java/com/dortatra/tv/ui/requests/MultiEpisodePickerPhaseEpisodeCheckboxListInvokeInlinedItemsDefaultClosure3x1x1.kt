/*
 * Maps every item of the episode checkbox list to a null content type.
 */
package com.dortatra.tv.ui.requests

/** Returns null for contentType. */
object MultiEpisodePickerPhaseEpisodeCheckboxListInvokeInlinedItemsDefaultClosure3x1x1 : Function1<Any?, Nothing?> {
    override fun invoke(item: Any?): Nothing? = null
}

/*
 * Maps every item to null, whatever its value.
 */
package com.dortatra.tv.ui.requests

object TmdbPickerPhaseTmdbPickerPhaseInvokeInlinedItemsDefaultClosure5x2x4x1x1 : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}

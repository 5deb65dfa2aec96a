/*
 * Ignores whatever argument it gets and always returns null in every case.
 */
package com.dortatra.tv.ui.screens

object TVMyRecordingsScreenRecordingsTabContentInvokeInlinedItemsDefaultClosure2x1x1 : (Any?) -> Nothing? {
    override fun invoke(input: Any?): Nothing? = null
}

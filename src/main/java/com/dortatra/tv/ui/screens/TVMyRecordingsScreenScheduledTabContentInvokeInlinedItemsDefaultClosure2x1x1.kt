/*
 * Returns null for every argument, including null, without reading it.
 */
package com.dortatra.tv.ui.screens

object TVMyRecordingsScreenScheduledTabContentInvokeInlinedItemsDefaultClosure2x1x1 : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}

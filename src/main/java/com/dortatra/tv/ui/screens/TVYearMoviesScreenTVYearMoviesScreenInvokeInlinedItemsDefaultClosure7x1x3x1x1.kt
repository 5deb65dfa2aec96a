/*
 * Always returns null, whatever item it is given.
 */
package com.dortatra.tv.ui.screens

object TVYearMoviesScreenTVYearMoviesScreenInvokeInlinedItemsDefaultClosure7x1x3x1x1 : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}

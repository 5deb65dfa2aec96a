package com.dortatra.tv.ui.screens

/**
 * Liefert fuer jedes Item `null`.
 */
object TVCollectionDetailScreenTVCollectionDetailScreenInvokeInlinedItemsDefaultClosure3x2x1x2x3x1x1 : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}

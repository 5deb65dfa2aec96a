/*
 * Turns a content-type function that takes a match into one that takes an index, by reading the
 * match at that index from the held list.
 */
package com.dortatra.tv.ui.screens

import com.dortatra.tv.data.ThemedLibraryMatch

class TVThemedDetailScreenTVThemedDetailScreenInvokeInlinedItemsDefaultClosure7x1x3x1x4(private val contentType: (ThemedLibraryMatch) -> Any?, private val items: List<ThemedLibraryMatch>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}

/*
 * Maps any cast index to null after reading that item, so all indexes give the same value.
 */
package com.dortatra.tv.ui.screens

import com.dortatra.tv.data.TmdbCastMember

class TVSeriesDetailScreenTVSeriesDetailScreenInvokeInlinedItemsIndexedDefaultClosure4x6x2x1x2(
    private val items: List<TmdbCastMember>,
) : (Int) -> Any? {
    /**
     * Reading items[index] still throws for an index out of range.
     */
    override fun invoke(index: Int) = items[index].let { null }
}

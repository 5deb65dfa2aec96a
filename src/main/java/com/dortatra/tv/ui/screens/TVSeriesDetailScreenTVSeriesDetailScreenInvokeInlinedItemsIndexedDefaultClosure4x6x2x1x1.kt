/*
 * Adapts a two-argument key function to an index-only lookup by fetching the cast member at that
 * index.
 */
package com.dortatra.tv.ui.screens

import com.dortatra.tv.data.TmdbCastMember

class TVSeriesDetailScreenTVSeriesDetailScreenInvokeInlinedItemsIndexedDefaultClosure4x6x2x1x1(
    private val key: (Int, TmdbCastMember) -> Any,
    private val items: List<TmdbCastMember>,
) : (Int) -> Any {
    /**
     * The index must lie within items or the lookup throws.
     */
    override fun invoke(index: Int) = key(index, items[index])
}

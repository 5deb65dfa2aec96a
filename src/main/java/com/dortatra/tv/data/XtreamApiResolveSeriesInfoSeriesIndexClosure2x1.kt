/*
 * Returns a card's title, so cards with equal titles share one key.
 */
package com.dortatra.tv.data

internal object XtreamApiResolveSeriesInfoSeriesIndexClosure2x1 : (MediaCard) -> String {
    override fun invoke(it: MediaCard): String = it.title
}

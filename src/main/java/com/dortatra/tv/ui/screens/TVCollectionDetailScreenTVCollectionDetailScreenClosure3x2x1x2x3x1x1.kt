/*
 * Stateless singleton that maps a collection entry to its part's id.
 */
package com.dortatra.tv.ui.screens

internal object TVCollectionDetailScreenTVCollectionDetailScreenClosure3x2x1x2x3x1x1 : Function1<CollectionEntry, Any?> {
    override fun invoke(entry: CollectionEntry): Any? = entry.part.id
}

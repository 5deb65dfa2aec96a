/*
 * Renders one lazy-row entry by index, passing the card composable the item plus the shared focus
 * requester only when the item matches the first element of allItems.
 */
package com.dortatra.tv.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.focus.FocusRequester

class TVUnifiedSearchScreenSearchResultRowInvokeInlinedItemsDefaultClosure1x2x1x4(private val items: List<Any?>, private val cardContent: @Composable (Any?, FocusRequester?) -> Unit, private val allItems: List<Any?>, private val firstItemFocus: FocusRequester) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The match uses equals, so a later item equal to the first also receives firstItemFocus,
        // and an empty allItems means no card gets it.
        val item: Any? = items[index]
        // Only the first item of the row gets the focus requester
        cardContent(item, if (item == allItems.firstOrNull()) firstItemFocus else null)
    }
}

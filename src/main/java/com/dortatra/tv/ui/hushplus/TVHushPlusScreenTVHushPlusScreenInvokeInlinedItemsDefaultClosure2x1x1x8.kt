/*
 * Renders the lazy-list item at a given index as an AddonTeaserRow for that add-on.
 */
package com.dortatra.tv.ui.hushplus

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

class TVHushPlusScreenTVHushPlusScreenInvokeInlinedItemsDefaultClosure2x1x1x8(
        private val addons: List<HushAddon>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val addon = addons.get(index)
        // Only the name, tagline and accent reach the row; the add-on's key is used for item keys
        // elsewhere and is not passed here.
        AddonTeaserRow(addon.name, addon.tagline, addon.accent)
    }
}

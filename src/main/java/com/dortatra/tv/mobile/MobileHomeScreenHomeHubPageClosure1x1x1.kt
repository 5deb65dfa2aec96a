/*
 * Wraps a composable so it runs as a lazy list item, ignoring the item scope it receives.
 */
package com.dortatra.tv.mobile

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/** Hub: the page's title block. */
internal class MobileHomeScreenHomeHubPageClosure1x1x1(private val titleBlock: @Composable () -> Unit) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        titleBlock()
    }
}

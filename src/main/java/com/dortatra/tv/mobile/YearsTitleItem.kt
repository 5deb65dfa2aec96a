/*
 * Wraps a composable title block so it can be emitted as a lazy-list item; invoking it with a
 * scope just runs the block.
 */
package com.dortatra.tv.mobile

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/** Years page: the page's title block. */
internal class YearsTitleItem(private val titleBlock: @Composable () -> Unit) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        titleBlock()
    }
}

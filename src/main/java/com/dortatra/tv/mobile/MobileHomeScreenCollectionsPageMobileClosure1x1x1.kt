/*
 * Adapts a stored composable title block into a lazy-list item body, so invoking it with a
 * LazyItemScope just composes that block.
 */
package com.dortatra.tv.mobile

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/** Collections page: the page's title block. */
internal class MobileHomeScreenCollectionsPageMobileClosure1x1x1(
    private val titleBlock: @Composable () -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        titleBlock()
    }
}

/*
 * Holds a composable title block so a lazy list can draw it as one item by calling Content.
 */
package com.dortatra.tv.mobile

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

private class StreamingTitleItem(
        titleBlock: @Composable () -> Unit,
    ) {
        private val titleBlock = titleBlock

        @Composable
        fun Content(scope: LazyItemScope) {
            titleBlock()
        }
    }

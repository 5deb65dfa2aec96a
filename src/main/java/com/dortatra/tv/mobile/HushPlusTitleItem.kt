/*
 * Holds a composable title block and emits it unchanged when Content runs inside a lazy-list item.
 */
package com.dortatra.tv.mobile

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

private class HushPlusTitleItem(val titleBlock: @Composable () -> Unit) {
        @Composable
        fun Content(scope: LazyItemScope) {
            titleBlock()
        }
    }

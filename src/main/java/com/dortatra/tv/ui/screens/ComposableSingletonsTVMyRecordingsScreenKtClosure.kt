/*
 * Emits a fixed 24 dp vertical gap as one lazy list item, callable like a function through the
 * invoke operator on a single shared object.
 */
package com.dortatra.tv.ui.screens

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object ComposableSingletonsTVMyRecordingsScreenKtClosure {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        androidx.compose.foundation.layout.Spacer(Modifier.height(24.dp))
    }
}

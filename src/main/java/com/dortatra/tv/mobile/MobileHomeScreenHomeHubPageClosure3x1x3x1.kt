/*
 * Dismiss action for the long-press prompt.
 */
package com.dortatra.tv.mobile

import androidx.compose.runtime.MutableState

import com.dortatra.tv.data.WatchProgressStore

/** Closes the long-press prompt without changes. */
internal class MobileHomeScreenHomeHubPageClosure3x1x3x1(
    private val cwLongPressTarget: MutableState<WatchProgressStore.Entry?>
) : Function0<Unit> {
    override fun invoke() {
            // Setting the shared target to null closes the prompt without changing the entry.
            cwLongPressTarget.value = null
        }
}

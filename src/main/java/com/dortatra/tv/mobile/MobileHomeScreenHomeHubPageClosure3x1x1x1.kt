/*
 * Confirm action for the long-press prompt on a watch-progress entry: it removes that entry
 * through the callback, then closes the prompt.
 */
package com.dortatra.tv.mobile

import androidx.compose.runtime.MutableState

import com.dortatra.tv.data.WatchProgressStore

/** Removes the long-pressed entry and closes its prompt. */
internal class MobileHomeScreenHomeHubPageClosure3x1x1x1(
    private val onRemoveCw: (WatchProgressStore.Entry) -> Unit,
    private val target: WatchProgressStore.Entry,
    private val cwLongPressTarget: MutableState<WatchProgressStore.Entry?>
) : Function0<Unit> {
    override fun invoke() {
            onRemoveCw(target)
            // This runs after the removal, so if the callback throws, the prompt stays open.
            cwLongPressTarget.value = null
        }
}

/*
 * Click callback that writes its captured entry into a shared MutableState, so composables reading
 * actionEntry recompose and see that entry.
 */
package com.dortatra.tv.mobile

import androidx.compose.runtime.MutableState
import com.dortatra.tv.data.WatchProgressStore

/** Makes this entry the current action entry. */
internal class MobileHomeScreenContinueWatchingPageClosure1x1x3x1x1(
    private val entry: WatchProgressStore.Entry,
    private val actionEntry: MutableState<WatchProgressStore.Entry?>,
) : Function0<Unit> {
    override fun invoke() {
        actionEntry.value = entry
    }
}

/*
 * Action that animates the pager to a fixed page index in a new coroutine.
 */
package com.dortatra.tv.mobile

import androidx.compose.foundation.pager.PagerState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Scrolls the pager to the given page, ignoring failures. */
internal class MobileHomeScreenMobileHomeScreenClosure2x3x1x2x1x1(
    private val coroutineScope: CoroutineScope,
    private val pagerState: PagerState,
    private val idx: Int
) : Function0<Unit> {
    override fun invoke() {
            // runCatching discards any exception from the scroll, including cancellation, and
            // invoke returns at once.
            coroutineScope.launch { runCatching { pagerState.animateScrollToPage(idx) } }
        }
}

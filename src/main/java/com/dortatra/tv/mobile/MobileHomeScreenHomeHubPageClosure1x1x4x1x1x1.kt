/*
 * Can be passed wherever a () -> Unit is expected; each call writes true to the shared flag, so
 * repeated calls change nothing.
 */
package com.dortatra.tv.mobile

import androidx.compose.runtime.MutableState

/** Opens the clear-all confirmation prompt. */
internal class MobileHomeScreenHomeHubPageClosure1x1x4x1x1x1(
    private val clearAllPromptOpen: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        clearAllPromptOpen.value = true
    }
}

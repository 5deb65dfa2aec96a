package com.dortatra.tv.mobile

import androidx.compose.runtime.MutableState

/** Clears all entries and closes the clear-all prompt. */
internal class MobileHomeScreenHomeHubPageClosure5x1x1x1(
    private val onClearAllCw: () -> Unit,
    private val clearAllPromptOpen: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
            onClearAllCw()
            clearAllPromptOpen.value = false
        }
}

/*
 * Dismiss action for the clear-all prompt: it sets the shared open flag to false and leaves all
 * entries as they are.
 */
package com.dortatra.tv.mobile

import androidx.compose.runtime.MutableState

/** Closes the clear-all prompt without changes. */
internal class MobileHomeScreenHomeHubPageClosure5x1x3x1(
    private val clearAllPromptOpen: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
            clearAllPromptOpen.value = false
        }
}

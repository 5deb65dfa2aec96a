/*
 * Wraps a Compose string state so that calling it with a value replaces the held value.
 */
package com.dortatra.tv.mobile

import androidx.compose.runtime.MutableState

internal class MobileShellMobileShellClosure1x1x1(private val tabDelegate: MutableState<String>) :
    (String) -> Unit {
    override fun invoke(it: String) {
        // Writing the value makes Compose readers of this state recompose.
        tabDelegate.value = it
    }
}

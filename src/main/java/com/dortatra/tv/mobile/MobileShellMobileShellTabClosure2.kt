/*
 * Creates a Compose string state whose starting value is home.
 */
package com.dortatra.tv.mobile

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object MobileShellMobileShellTabClosure2 : () -> MutableState<String> {
    /**
     * Each call returns a new, separate state object.
     */
    override fun invoke() = mutableStateOf("home")
}

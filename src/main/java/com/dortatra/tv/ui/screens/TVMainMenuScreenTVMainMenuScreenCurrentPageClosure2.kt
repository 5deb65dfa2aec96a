/*
 * Factory for a String state holder that starts at "discovery".
 */
package com.dortatra.tv.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object TVMainMenuScreenTVMainMenuScreenCurrentPageClosure2 : (() -> MutableState<String>) {
    /**
     * Each call creates a new, separate holder, so writes to one never reach another.
     */
    override fun invoke(): MutableState<String> = mutableStateOf("discovery")
}

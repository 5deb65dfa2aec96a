package com.dortatra.tv.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/** Initial state for the auto-landed-on-CW flag: not landed yet. */
internal object TVMainMenuScreenTVMainMenuScreenAutoLandedOnCwClosure2 : (() -> MutableState<Boolean>) {
    override fun invoke(): MutableState<Boolean> = mutableStateOf(false)
}

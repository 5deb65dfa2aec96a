/*
 * Supplies a new mutable Compose state holding an Int, starting at -1.
 */
package com.dortatra.tv.mobile

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object MobileBrowseScreenMobileBrowseScreenLastPlayedStreamIdClosure2 : Function0<MutableState<Int>> {
    override fun invoke() = mutableStateOf(-1)
}

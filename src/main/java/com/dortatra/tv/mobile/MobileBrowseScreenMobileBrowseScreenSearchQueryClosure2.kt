/*
 * Supplies a new mutable Compose state holding a String, starting empty.
 */
package com.dortatra.tv.mobile

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object MobileBrowseScreenMobileBrowseScreenSearchQueryClosure2 : Function0<MutableState<String>> {
    override fun invoke() = mutableStateOf("")
}

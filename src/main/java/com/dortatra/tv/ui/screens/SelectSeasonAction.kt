/*
 * Click action that, when invoked, writes its fixed season number into the shared selected-season
 * state.
 */
package com.dortatra.tv.ui.screens

import androidx.compose.runtime.MutableState

internal class SelectSeasonAction(
    private val num: Int,
    private val selectedSeasonNum: MutableState<Int?>
) : Function0<Unit> {
    override fun invoke() {
        selectedSeasonNum.value = num
    }
}

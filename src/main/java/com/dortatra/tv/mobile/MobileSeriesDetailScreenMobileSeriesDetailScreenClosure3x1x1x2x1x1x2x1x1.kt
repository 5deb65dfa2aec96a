/*
 * Writes its captured season into the shared activeSeason state each time it runs; repeated calls
 * store the same value.
 */
package com.dortatra.tv.mobile

import androidx.compose.runtime.MutableState

internal class MobileSeriesDetailScreenMobileSeriesDetailScreenClosure3x1x1x2x1x1x2x1x1(
    private val season: String,
    private val activeSeason: MutableState<String?>
) : Function0<Unit> {
    override fun invoke() {
        activeSeason.value = season
    }
}

/*
 * Predicate that keeps an EPG program when sameSeries matches its title against the series title
 * captured at construction.
 */
package com.dortatra.tv.ui.player

import com.dortatra.tv.data.EpgProgram

/** sameSeries filter for the season-pass flow. */
internal class EpgProgramDialogEpgProgramDialogUpcomingClosure2x2x1x2x6x1x2(
    private val seriesTitle: String,
) : (EpgProgram) -> Boolean {
    override fun invoke(p: EpgProgram): Boolean = sameSeries(seriesTitle, p.title)
}

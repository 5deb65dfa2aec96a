package com.dortatra.tv.ui.player

import com.dortatra.tv.data.EpgProgram

/** Upcoming filter for the season-pass flow — keeps programs starting after [nowS] (seconds). */
internal class EpgProgramDialogEpgProgramDialogUpcomingClosure2x2x1x2x6x1x1(
    private val nowS: Long,
) : (EpgProgram) -> Boolean {
    override fun invoke(p: EpgProgram): Boolean = (p.startMs / 1000) > nowS
}

package com.dortatra.tv.ui.requests

/** Zero-arg action that picks season [num]. */
internal class MultiEpisodePickerPhaseSeasonListClosure2x1x1x2x1x1(
    private val onPick: (Int) -> Unit,
    private val num: Int,
) : Function0<Unit> {
    override fun invoke() = onPick(num)
}

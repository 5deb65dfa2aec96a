package com.dortatra.tv.ui.requests

/** Item key for the season list: the first value of the pair. */
internal object MultiEpisodePickerPhaseSeasonListClosure2x1x1x1 : Function1<Pair<Int, Int>, Any> {
    override fun invoke(it: Pair<Int, Int>): Any = it.first
}

package com.dortatra.tv.ui.requests

import com.dortatra.tv.data.TmdbEpisode

/** Item key for the episode list: the episode id. */
internal object MultiEpisodePickerPhaseEpisodeCheckboxListClosure3x1x2 : Function1<TmdbEpisode, Any> {
    override fun invoke(it: TmdbEpisode): Any = it.id
}

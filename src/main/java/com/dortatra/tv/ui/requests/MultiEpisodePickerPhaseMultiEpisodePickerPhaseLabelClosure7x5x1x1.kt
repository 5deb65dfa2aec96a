/*
 * Builds an episode label such as "E3 — Pilot" from a TmdbEpisode.
 */
package com.dortatra.tv.ui.requests

import com.dortatra.tv.data.TmdbEpisode

/** Default episode label: "E1 — Episode Name" */
internal object MultiEpisodePickerPhaseMultiEpisodePickerPhaseLabelClosure7x5x1x1 : Function1<TmdbEpisode, CharSequence> {
    /**
     * A blank name drops the suffix, so episode 3 named " " gives just "E3".
     */
    override fun invoke(ep: TmdbEpisode): CharSequence =
        "E${ep.episode_number}" + (ep.name.takeIf { it.isNotBlank() }?.let { " — $it" } ?: "")
}

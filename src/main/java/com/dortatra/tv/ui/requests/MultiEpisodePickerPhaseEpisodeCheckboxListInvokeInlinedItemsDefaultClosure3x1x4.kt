package com.dortatra.tv.ui.requests

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.dortatra.tv.data.TmdbEpisode

/**
 * Item content of the episode list in [EpisodeCheckboxList]: one checkbox row
 * per episode, with selection and library state taken from the given sets.
 */
class MultiEpisodePickerPhaseEpisodeCheckboxListInvokeInlinedItemsDefaultClosure3x1x4(
    private val items: List<Any?>,
    private val selectedNums: Set<Int>,
    private val showLibraryBadges: Boolean,
    private val presentEpisodeNums: Set<Int>,
    private val unreleasedEpisodeNums: Set<Int>,
    private val onToggleEpisode: (Int) -> Unit,
) {

    @Composable
    operator fun invoke(itemScope: LazyItemScope, index: Int) {
        val ep = items[index] as TmdbEpisode
        val sel = selectedNums.contains(ep.episode_number)
        // Only flagged as missing when library data is shown
        val missing = showLibraryBadges && !presentEpisodeNums.contains(ep.episode_number)
        val unreleased = unreleasedEpisodeNums.contains(ep.episode_number)
        val showBadge = showLibraryBadges
        val onToggle = remember(onToggleEpisode, ep) {
            { onToggleEpisode(ep.episode_number) }
        }

        EpisodeCheckboxRow(
            ep,
            sel,
            missing,
            unreleased,
            showBadge,
            onToggle,
        )
    }
}

/*
 * Draws one season chip for the item at a lazy-list index. The chip gets the item's number and
 * count, whether that number equals selected, and firstFocus only when it matches the first entry
 * of seasons.
 */
package com.dortatra.tv.ui.requests

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester

class MultiEpisodePickerPhaseSeasonListInvokeInlinedItemsDefaultClosure2x1x1x4(
  private val items: List<Pair<Int, Int>>,
  private val seasons: List<Pair<Int, Int>>,
  private val selected: Int?,
  private val firstFocus: FocusRequester,
  private val onPick: (Int) -> Unit,
) {
  @Composable
  operator fun invoke(scope: LazyItemScope, index: Int) {
    val (number, count) = items[index]
    // Only the first season chip takes the initial focus
    val isFirst = seasons.firstOrNull()?.first == number
    // The click handler is rebuilt only when onPick or number changes, because both are remember
    // keys.
    val onClick = remember(onPick, number) {
      MultiEpisodePickerPhaseSeasonListClosure2x1x1x2x1x1(onPick, number)
    }
    SeasonChip(
      number,
      count,
      number == selected,
      if (isFirst) firstFocus else null,
      onClick,
    )
  }
}

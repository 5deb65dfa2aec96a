package com.dortatra.tv.ui.screens.sports

import androidx.compose.runtime.MutableState
import com.dortatra.tv.data.sports.SportsGameChannel

/**
 * Item key for the channel list: the channel id of the match at each index.
 */
internal class GameChannelSheetGameChannelSheetClosure7x1x2x1x1(
    private val matchesDelegate: MutableState<List<SportsGameChannel>>,
) : (Int) -> Any {
    override fun invoke(idx: Int): Any = matchesDelegate.value[idx].channel_id
}

package com.dortatra.tv.mobile

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavController
import com.dortatra.tv.ui.screens.home.MovieYear

/** Years page: one decade card; tapping it opens the decade's years. */
class YearsPageItemContent(
    private val items: List<MovieYear>,
    private val navController: NavController,
    private val playlistId: String
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val year = items[index]
        // Reuse the remembered click handler unless its inputs changed
        val onClick = remember(navController, playlistId, year) { YearClickAction(navController, playlistId, year) }
        BackdropCard(year.searchKeyword, year.tagline, year.backdropUrl, year.accent, onClick)
    }
}

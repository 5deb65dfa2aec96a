package com.dortatra.tv.mobile

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavController
import com.dortatra.tv.data.ThemedList

/** Themes page: one themed list's card; tapping it opens the list's movies. */
class ThemeItemContent(
    private val items: List<Any?>,
    private val nav: NavController,
    private val playlistId: String,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val theme = items[index] as ThemedList
        // The click action is remembered per nav, playlist and theme.
        val onClick = remember(nav, playlistId, theme) { ThemeClickAction(nav, playlistId, theme) }
        BackdropCard(
            title = theme.title,
            subtitle = theme.subtitle,
            backdropUrl = theme.heroBackdropUrl,
            accent = theme.accent,
            onClick = onClick,
        )
    }
}

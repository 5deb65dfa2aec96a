/*
 * Renders one grid cell of the themed catalog. It takes the ThemedList at index, looks up its
 * library matches by theme id, and draws a ThemeTile with the first match's poster and the match
 * count. Focusing the tile writes its id into the shared focusedThemeIdDelegate state. Opening it
 * navigates to a detail route built from playlistId and the theme id.
 */
package com.dortatra.tv.ui.screens

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.navigation.NavController

import com.dortatra.tv.data.ThemedLibraryMatch
import com.dortatra.tv.data.ThemedList

class TVThemedCatalogScreenTVThemedCatalogScreenInvokeInlinedItemsDefaultClosure3x1x2x1x5(
    private val items: List<ThemedList>,
    private val matches: Map<String, List<ThemedLibraryMatch>>,
    private val themes: List<ThemedList>,
    private val firstFocus: FocusRequester,
    private val nav: NavController,
    private val playlistId: String,
    private val focusedThemeIdDelegate: MutableState<String>,
) {
    @Composable
    operator fun invoke(
        scope: LazyGridItemScope,
        index: Int,
    ) {
        val t = items[index]
        // A theme with no entry gets an empty list, so poster is null and count is 0.
        val m = matches[t.id] ?: emptyList()
        // Position is taken in themes, not items, by equality; a theme absent from themes yields
        // -1 and gets no focus requester.
        val themeIndex = themes.indexOf(t)
        val poster = m.firstOrNull()?.poster
        val count = m.size
        // Only the first theme receives the initial focus requester.
        val firstMod = if (themeIndex == 0) Modifier.focusRequester(firstFocus) else Modifier
        // Keyed on t, so the same callback instance survives recompositions until the theme
        // changes.
        val onFocus = remember(t) { { focusedThemeIdDelegate.value = t.id } }
        // For example, playlistId "p1" and theme id "t9" give the route themedetail/p1/t9.
        val onOpen = remember(nav, playlistId, t) { { nav.navigate("themedetail/${playlistId}/${t.id}") } }
        ThemeTile(
            theme = t,
            posterPath = poster,
            count = count,
            modifier = firstMod,
            onFocus = onFocus,
            onOpen = onOpen,
        )
    }
}

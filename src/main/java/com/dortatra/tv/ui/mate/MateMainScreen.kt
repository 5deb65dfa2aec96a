/*
 * A TV shell built with Compose: a top row of focusable chips, one per MateTab value, picks a
 * saved tab, and the area below shows the matching screen for the same nav and playlistId.
 * MateMainScreen owns the selected tab and passes it down to MateTopTabBar, which draws the title
 * and the chips. Each MateTabChip reports a choice on a centre or Enter key-up, and pulls focus
 * onto itself once it becomes selected. Before anything is drawn, NavState.liveChannels may be
 * seeded from HomeRailsCache.
 */
package com.dortatra.tv.ui.mate

import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController

import com.dortatra.tv.data.HomeRailsCache
import com.dortatra.tv.data.NavState
import com.dortatra.tv.ui.screens.TVBrowseScreen
import com.dortatra.tv.ui.screens.TVEpgGridScreen
import com.dortatra.tv.ui.screens.TVLiveBrowseScreen
import com.dortatra.tv.ui.screens.TVSettingsScreen

/**
 * Mate-mode tabbed shell. Focus targets along the top of the screen drive
 * inline body composables — Guide / Channels / Movies / Series / Settings.
 * The body picks up the leftover vertical space; each screen owns its own
 * focus traversal.
 */
@Composable
fun MateMainScreen(nav: NavController, playlistId: String) {
    // rememberSaveable keeps the chosen tab across recreation; a fresh screen starts on TVGuide.
    var selectedTab by rememberSaveable { mutableStateOf(MateTab.TVGuide) }
    // The guide lists the channels last browsed: before any, the live channels the boot refresh loaded.
    remember(playlistId) {
        // This runs once per playlistId during composition and only fills an empty list, so
        // channels set by browsing are never overwritten; a cache miss gives an empty list.
        // Example: rails of kind "live", "movie", "live" yield the first and third rails' cards,
        // in rail order.
        if (NavState.liveChannels.isEmpty()) {
            NavState.liveChannels = HomeRailsCache.get(playlistId)?.rails.orEmpty().filter { it.kind == "live" }.flatMap { it.cards }
        }
    }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFF0A0A0F)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        MateTopTabBar(
            selected = selectedTab,
            onSelect = { selectedTab = it },
        )

        // Body — fills all remaining width + height. Each inner screen handles
        // its own focus.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .background(Color(0xFF0A0A0F)),
            contentAlignment = Alignment.TopStart,
        ) {
            // Switching tabs removes the previous body from composition, so its plain remembered
            // state is dropped; Movies and Series share TVBrowseScreen and differ only in
            // initialContentType.
            when (selectedTab) {
                MateTab.TVGuide  -> TVEpgGridScreen(nav, playlistId)
                MateTab.Channels -> TVLiveBrowseScreen(nav, playlistId)
                MateTab.Movies   -> TVBrowseScreen(
                    nav = nav,
                    playlistId = playlistId,
                    initialContentType = "movie",
                )
                MateTab.Series   -> TVBrowseScreen(
                    nav = nav,
                    playlistId = playlistId,
                    initialContentType = "series",
                )
                MateTab.Settings -> TVSettingsScreen(nav, playlistId)
            }
        }
    }
}

@Composable
private fun MateTopTabBar(
    selected: MateTab,
    onSelect: (MateTab) -> Unit,
) {
    // The bar has a fixed 56dp height; the body's weight(1f) in the parent Column takes the
    // remaining height.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp)
            .background(Color(0xFF111118))
            .padding(horizontal = 24.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = "DortaTra Mate",
            color = Color(0xFF6FE3FF),
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold,
            modifier = Modifier.padding(end = 24.dp),
        )
        // Chips follow the order of MateTab.values(), and exactly the one equal to selected is
        // marked.
        MateTab.values().forEach { tab ->
            MateTabChip(
                tab = tab,
                selected = tab == selected,
                onSelect = { onSelect(tab) },
            )
        }
    }
}

@Composable
private fun MateTabChip(
    tab: MateTab,
    selected: Boolean,
    onSelect: () -> Unit,
) {
    var focused by remember { mutableStateOf(false) }
    val requester = remember { FocusRequester() }
    // Pull focus onto the chip whenever it becomes selected.
    LaunchedEffect(selected) {
        // Keyed on selected, this reruns only when selection flips, including the first
        // composition of the initially selected chip; runCatching swallows a failed request, such
        // as a requester not yet attached.
        if (selected) runCatching { requester.requestFocus() }
    }
    // Focus outranks selection: a focused chip is cyan with black text, a selected but unfocused
    // one is dark blue-grey with cyan text.
    val bg = when {
        focused -> Color(0xFF6FE3FF)
        selected -> Color(0xFF1E2C3A)
        else -> Color.Transparent
    }
    val fg = when {
        focused -> Color(0xFF000000)
        selected -> Color(0xFF6FE3FF)
        else -> Color(0xFFB0BEC5)
    }
    // focusRequester, onFocusChanged and onKeyEvent sit before focusable so they act on this
    // chip's own focus node; with no click modifier, only these keys select a chip.
    Box(
        modifier = Modifier
            .focusRequester(requester)
            .onFocusChanged { focused = it.hasFocus }
            .onKeyEvent { e ->
                if (e.type == KeyEventType.KeyUp &&
                    (e.key == Key.DirectionCenter || e.key == Key.Enter || e.key == Key.NumPadEnter)) {
                    // Only the key-up is consumed. onSelect updates selectedTab in MateMainScreen,
                    // which swaps the body and sets selected on this chip, firing its
                    // LaunchedEffect.
                    onSelect(); true
                } else false
            }
            .focusable()
            .background(bg, RoundedCornerShape(8.dp))
            .padding(horizontal = 16.dp, vertical = 8.dp),
        contentAlignment = Alignment.Center,
    ) {
        // The label turns bold when the chip is selected or focused, and medium otherwise.
        Text(
            text = tab.label,
            color = fg,
            fontSize = 16.sp,
            fontWeight = if (selected || focused) FontWeight.Bold else FontWeight.Medium,
        )
    }
}

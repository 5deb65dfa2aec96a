package com.dortatra.tv.ui.screens.home

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import com.dortatra.tv.data.Playlist
import com.dortatra.tv.data.ThemePackLoader
import com.dortatra.tv.data.ThemedList
import com.dortatra.tv.data.ThemedMatchCache

/**
 * The theme pack's lists for a home's themes page; starts matching them against [playlist]'s library (the kept
 * pack, then the remote one when due) unless that is under way or done.
 */
@Composable
fun rememberThemedLists(playlist: Playlist?): List<ThemedList> {
    val ctx = LocalContext.current
    LaunchedEffect(playlist?.id) { playlist?.let { ThemedMatchCache.primeAsync(ctx, it) } }
    return ThemePackLoader.derived
}

/*
 * Lists every themed list of the theme pack by section. An effect keyed on the playlist hands the
 * context and playlist id to a loading step, while the screen reads ThemePackLoader.derived and
 * HushThemedLists.matches on each composition. The lists are sorted by section and shown in a
 * three-column grid, with a full-width header before each non-empty section. The focused tile's
 * id, kept in focusedThemeId, chooses the list whose backdrop, title and subtitle head the screen.
 * Focus moves to the first tile once any lists exist.
 */
package com.dortatra.tv.ui.screens

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import coil.compose.SubcomposeAsyncImage
import com.dortatra.tv.data.HushThemedLists
import com.dortatra.tv.data.ThemePackLoader
import com.dortatra.tv.data.ThemedList
import com.dortatra.tv.ui.screens.home.EnterKeyHandler
import com.dortatra.tv.ui.theme.bgBlack
import com.dortatra.tv.ui.theme.inter
import com.dortatra.tv.ui.theme.textPrimary
import com.dortatra.tv.ui.theme.textSecondary
import com.dortatra.tv.ui.tvFocusable

/**
 * Every themed list of the theme pack (route `themed/{playlistId}`), by section, each with how many of its movies
 * the library holds; the focused list's backdrop and copy lead the screen, and a list opens its movies.
 */
@Composable
fun TVThemedCatalogScreen(nav: NavController, playlistId: String) {
    val ctx = LocalContext.current
    LaunchedEffect(playlistId) { TVThemedCatalogScreenTVThemedCatalogScreenClosure1x1x1(ctx, playlistId).invoke(this) }
    val derived = ThemePackLoader.derived
    // Sorted by section ordinal; sortedBy is stable, so lists keep their pack order within a
    // section. The first of this order is the fallback for focus.
    val themes = remember(derived) { derived.sortedBy { it.section.ordinal } }
    val matches = HushThemedLists.matches
    // Empty until a tile reports focus, so the hero starts on the first list.
    val focusedThemeId = remember { mutableStateOf("") }
    val firstFocus = remember { FocusRequester() }
    // Keyed on the boolean, so it fires once when lists first appear rather than on every change
    // to them.
    LaunchedEffect(themes.isNotEmpty()) { if (themes.isNotEmpty()) focusOnceLaidOut(firstFocus) }
    // If the focused id is no longer among the lists, this falls back to the first list, or to
    // null when there are none.
    val focused = themes.firstOrNull { it.id == focusedThemeId.value } ?: themes.firstOrNull()

    Box(Modifier.fillMaxSize().background(bgBlack)) {
        // Drawn first, so it sits under the header text and grid.
        if (focused != null) ThemedCatalogHero(focused)
        Column(Modifier.fillMaxSize().padding(start = 48.dp, end = 48.dp, top = 28.dp)) {
            // The caption takes the focused list's accent and falls back to the secondary text
            // colour while nothing is loaded.
            Text("THEMED COLLECTIONS", color = focused?.accent ?: textSecondary, fontSize = 12.sp, fontWeight = FontWeight.Black, fontFamily = inter, letterSpacing = 3.sp)
            Text(focused?.title ?: "Loading themes…", color = textPrimary, fontSize = 34.sp, fontWeight = FontWeight.Black, fontFamily = inter, maxLines = 1)
            Text(focused?.subtitle.orEmpty(), color = Color(0xFFE2E8F0), fontSize = 13.sp, fontFamily = inter, maxLines = 1)
            Spacer(Modifier.height(18.dp))
            LazyVerticalGrid(
                columns = GridCells.Fixed(3),
                contentPadding = PaddingValues(bottom = 24.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalArrangement = Arrangement.spacedBy(14.dp),
            ) {
                // Sections appear in declaration order; a section with no lists is skipped so no
                // header stands alone.
                for (section in ThemedList.Section.entries) {
                    val items = themes.filter { it.section == section }
                    if (items.isEmpty()) continue
                    // The header spans the whole row, so each section's tiles start on a fresh
                    // line.
                    item(key = "section-${section.name}", span = { GridItemSpan(maxLineSpan) }) {
                        Text(section.displayName.uppercase(), color = textSecondary, fontSize = 11.sp, fontWeight = FontWeight.Black, fontFamily = inter, letterSpacing = 2.sp)
                    }
                    // The tile content receives the full sorted list, the matches, firstFocus and
                    // focusedThemeId, so it can attach first focus, count library hits and record
                    // which list has focus.
                    items(items.size, key = { TVThemedCatalogScreenTVThemedCatalogScreenClosure3x1x2x1x1(items[it])!! }) { i ->
                        TVThemedCatalogScreenTVThemedCatalogScreenInvokeInlinedItemsDefaultClosure3x1x2x1x5(
                            items, matches, themes, firstFocus, nav, playlistId, focusedThemeId,
                        )(this, i)
                    }
                }
            }
        }
    }
}

/** The focused list's backdrop, cross-faded as the focus moves. */
@Composable
private fun ThemedCatalogHero(theme: ThemedList) {
    // Targets the id paired with the backdrop URL, so a change in either starts the cross-fade.
    AnimatedContent(
        targetState = theme.id to theme.heroBackdropUrl,
        transitionSpec = { TVThemedCatalogScreenThemedCatalogHeroClosure1x1(this) },
        label = "themed-catalog-hero",
        content = ComposableSingletonsTVThemedCatalogScreenKt.lambda_1,
    )
}

/** A themed list: the poster of its first movie in the library, its glyph and name, and what the library holds of it. */
@Composable
internal fun ThemeTile(theme: ThemedList, posterPath: String?, count: Int, modifier: Modifier, onFocus: () -> Unit, onOpen: () -> Unit) {
    // onFocus fires whenever this tile gains focus, which lets the screen track the focused list;
    // Enter and a click both call onOpen.
    Row(
        modifier
            .height(112.dp)
            .onFocusChanged { if (it.isFocused) onFocus() }
            .onKeyEvent(EnterKeyHandler(onOpen))
            .tvFocusable(scaleOnFocus = 1.04f, shape = RoundedCornerShape(12.dp))
            .clickable(onClick = onOpen)
            .padding(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The accent-tinted box shows when there is no poster and while one loads, since no
        // loading content is given.
        Box(Modifier.width(64.dp).fillMaxHeight().clip(RoundedCornerShape(6.dp)).background(theme.accent.copy(alpha = 0.35f))) {
            if (posterPath != null) {
                SubcomposeAsyncImage(
                    model = posterPath,
                    contentDescription = null,
                    contentScale = ContentScale.Crop,
                    error = { PosterFallback() },
                    modifier = Modifier.fillMaxSize(),
                )
            }
        }
        Spacer(Modifier.width(12.dp))
        Column(Modifier.fillMaxWidth()) {
            Text(theme.glyph, color = theme.accent, fontSize = 13.sp, fontWeight = FontWeight.Black, fontFamily = inter)
            Text(theme.title, color = textPrimary, fontSize = 16.sp, fontWeight = FontWeight.Bold, fontFamily = inter, maxLines = 2, overflow = TextOverflow.Ellipsis)
            // For example, 3 library hits show "3 in your library" in the accent colour; no hits
            // show the list's total, e.g. "25 titles".
            Text(
                if (count > 0) "$count in your library" else "${theme.movies.size} titles",
                color = if (count > 0) theme.accent else textSecondary,
                fontSize = 11.sp, fontFamily = inter,
            )
        }
    }
}

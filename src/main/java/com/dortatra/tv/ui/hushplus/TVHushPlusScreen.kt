/*
 * Builds the TV Hush+ page as a single LazyColumn: a header item, then a section title and one row
 * per pillar, then a section title and one row per add-on, with both lists read from
 * HushPlusContent. A FocusRequester created here is handed to the header item and asked for focus
 * once when the page first composes, so the remote starts on the header. Row keys and content
 * types for both lists come from helper values built from each list, so the list can tell its rows
 * apart as it recomposes.
 */
package com.dortatra.tv.ui.hushplus

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.dortatra.tv.ui.theme.bgBlack
import com.dortatra.tv.ui.theme.cyan
import com.dortatra.tv.ui.theme.surfaceNavy
import com.dortatra.tv.ui.theme.textPrimary
import com.dortatra.tv.ui.theme.textSecondary

/** The Hush+ page on TV: the header with the way home, what the app is built on, and its add-ons. */
@Composable
fun TVHushPlusScreen(nav: NavController, playlistId: String) {
    // Remembered so that the requester given to the header and the one focused below stay the same
    // object across recompositions.
    val backHomeFocus = remember { FocusRequester() }
    // Runs once per entry into the page. runCatching absorbs the exception requestFocus throws
    // when no focusable node has attached the requester yet.
    LaunchedEffect(Unit) { runCatching { backHomeFocus.requestFocus() } }
    val pillars = HushPlusContent.pillars
    val addons = HushPlusContent.addons
    // The list itself carries the black background and fills the screen, so the whole page scrolls
    // with the remote.
    LazyColumn(
        Modifier.fillMaxSize().background(bgBlack),
        contentPadding = PaddingValues(horizontal = 48.dp, vertical = 28.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // The header item receives the navigation controller, the playlist id and the focus
        // requester.
        item { TVHushPlusScreenTVHushPlusScreenClosure2x1x1x1(nav, playlistId, backHomeFocus)(this) }
        item { SectionTitle("Built for the Hush") }
        // One item per pillar. LazyColumn requires the keys built from pillars to be unique among
        // all items in the list, including those of the add-on block.
        items(
            pillars.size,
            key = TVHushPlusScreenTVHushPlusScreenInvokeInlinedItemsDefaultClosure2x1x1x2(TVHushPlusScreenTVHushPlusScreenClosure2x1x1x2, pillars),
            contentType = TVHushPlusScreenTVHushPlusScreenInvokeInlinedItemsDefaultClosure2x1x1x3(TVHushPlusScreenTVHushPlusScreenInvokeInlinedItemsDefaultClosure2x1x1x1, pillars),
        ) { TVHushPlusScreenTVHushPlusScreenInvokeInlinedItemsDefaultClosure2x1x1x4(pillars)(this, it) }
        // Placed between the two item blocks so it scrolls with them.
        item { SectionTitle("Add-ons") }
        // One item per add-on, with keys and content types built from the addons list the same way
        // as for pillars.
        items(
            addons.size,
            key = TVHushPlusScreenTVHushPlusScreenInvokeInlinedItemsDefaultClosure2x1x1x6(TVHushPlusScreenTVHushPlusScreenClosure2x1x1x4, addons),
            contentType = TVHushPlusScreenTVHushPlusScreenInvokeInlinedItemsDefaultClosure2x1x1x7(TVHushPlusScreenTVHushPlusScreenInvokeInlinedItemsDefaultClosure2x1x1x5, addons),
        ) { TVHushPlusScreenTVHushPlusScreenInvokeInlinedItemsDefaultClosure2x1x1x8(addons)(this, it) }
    }
}

@Composable
private fun SectionTitle(title: String) {
    // The title is upper-cased here, so callers pass normal case; for example, "Add-ons" becomes
    // "ADD-ONS".
    Text(title.uppercase(), color = textSecondary, fontSize = 13.sp, fontWeight = FontWeight.Bold, letterSpacing = 1.5.sp,
        modifier = Modifier.padding(top = 16.dp))
}

/** One pillar: its emoji and what it is. */
@Composable
internal fun PillarRow(emoji: String, name: String) {
    // Uses a larger size than the phone row (20sp emoji, 17sp text, 14dp gap) for viewing at a
    // distance.
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(emoji, fontSize = 20.sp)
        Spacer(Modifier.width(14.dp))
        Text(name, color = textPrimary, fontSize = 17.sp)
    }
}

/** One add-on: an accent dot, its name, and its tag in the accent colour. */
@Composable
internal fun AddonTeaserRow(name: String, tagline: String, accent: Color) {
    // The background comes before the padding, so the navy rounded card encloses the 18dp and 14dp
    // insets.
    Row(
        Modifier.fillMaxWidth().background(surfaceNavy, RoundedCornerShape(12.dp)).padding(horizontal = 18.dp, vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(Modifier.size(10.dp).background(accent, CircleShape))
        Spacer(Modifier.width(14.dp))
        // weight(1f) lets the name take the free width and pushes the tagline pill to the row's
        // end.
        Text(name, color = textPrimary, fontSize = 17.sp, fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
        // The pill's background is the accent at 15% alpha behind full-accent text. The background
        // comes before the padding, so the tint covers the padding too.
        Text(tagline, color = accent, fontSize = 14.sp,
            modifier = Modifier.background(accent.copy(alpha = 0.15f), RoundedCornerShape(8.dp)).padding(horizontal = 10.dp, vertical = 4.dp))
    }
}

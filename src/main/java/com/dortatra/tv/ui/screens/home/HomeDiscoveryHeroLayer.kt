/*
 * Draws a full-screen hero for one DiscoveryCard by stacking a dark floor, a rotating backdrop,
 * three gradient overlays and a title block inside one Box, so each later child paints over the
 * earlier ones. HomeDiscoveryHeroLayer holds the only state, the backdrop index, which is keyed to
 * the card id and advanced by a coroutine. It passes the chosen URL and index to KenBurnsBackdrop,
 * which loads the image through Coil and scales it, and passes the card to DiscoveryTitleBlock for
 * the text. A null card skips all of this and shows a plain radial backdrop with no text.
 */
package com.dortatra.tv.ui.screens.home

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.LocalFireDepartment
import androidx.compose.material.icons.filled.Movie
import androidx.compose.material.icons.filled.Tv
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil.compose.AsyncImage
import coil.request.CachePolicy
import coil.request.ImageRequest

import com.dortatra.tv.data.LocalIsLiteMode
import com.dortatra.tv.ui.lite.rememberKenBurnsScale
import com.dortatra.tv.ui.theme.cyan
import com.dortatra.tv.ui.theme.inter

/**
 * Discovery-card backdrop + gradient + title block.
 *
 * Layered:
 *   1. Solid dark floor.
 *   2. Full-bleed crossfading backdrop — the card's `heroArt`
 *      URLs cycle in place across the hero. A LaunchedEffect
 *      timer advances `heroArtIdx` every 12 s, and an
 *      AnimatedContent crossfades each URL into the next so a
 *      rotation isn't a hard cut.
 *   3. Left-biased darkening gradient → keeps the title block
 *      legible.
 *   4. Bottom fade.
 *   5. Radial accent bloom matching the card's category
 *      accent — subtle so the backdrop stays the hero.
 */
@Composable
fun HomeDiscoveryHeroLayer(
    card: DiscoveryCard?,
    // Start padding for the floating title block.
    contentStartPadding: Dp = 0.dp,
) {
    // The outer Box fills the parent and paints the floor colour first, so that colour shows
    // wherever the backdrop image has not loaded or is missing.
    Box(modifier = Modifier
        .fillMaxSize()
        .background(androidx.compose.ui.graphics.Color(0xFF05080F))) {
        // Box is an inline function, so the return below leaves HomeDiscoveryHeroLayer itself.
        // None of the later layers or the title block is composed for a null card.
        if (card == null) {
            // Empty state — dark radial backdrop.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(
                        Brush.radialGradient(
                            colorStops = arrayOf(
                                0.0f to androidx.compose.ui.graphics.Color(0xFF0E1422),
                                1.0f to androidx.compose.ui.graphics.Color(0xFF05080F),
                            ),
                        ),
                    ),
            )
            return
        }
        // Only the exact string "series" picks the violet accent. Every other type, including an
        // unknown one, falls back to cyan.
        val accent = if (card.type == "series") androidx.compose.ui.graphics.Color(0xFF8B5CF6) else cyan

        // Backdrops cycle IN PLACE. A 12 s dwell walks each title's
        // full `heroArt` list with an AnimatedContent crossfade.
        // Reset the index when the selected card changes so a new
        // title starts on its primary backdrop. Cycling disabled in
        // lite mode.
        val artList = card.heroArt
        val isLite = LocalIsLiteMode.current
        // Keying remember on card.id keeps the index across recompositions of the same card and
        // resets it to 0 when a different card arrives.
        var heroArtIdx by androidx.compose.runtime.remember(card.id) {
            androidx.compose.runtime.mutableStateOf(0)
        }
        // The effect restarts whenever the card, its art list or lite mode changes, which cancels
        // the old loop and restarts the 12 s wait from zero.
        androidx.compose.runtime.LaunchedEffect(card.id, artList, isLite) {
            // With lite mode on, or with zero or one URL, nothing rotates and the index stays
            // where it is.
            if (isLite || artList.size <= 1) return@LaunchedEffect
            while (true) {
                kotlinx.coroutines.delay(12_000)
                // The modulo wraps the index back to the start. With three URLs it goes 0, 1, 2,
                // 0, and each image stays up for 12 s.
                heroArtIdx = (heroArtIdx + 1) % artList.size
            }
        }
        // getOrNull gives null for an empty list or an out-of-range index instead of throwing. In
        // that case no backdrop is drawn and the floor shows through.
        val currentUrl = artList.getOrNull(heroArtIdx)

        // ─── Layer 1: backdrop crossfade ───
        // The current art index doubles as the Ken Burns key, so each
        // backdrop in the sequence gets its own zoom animation.
        if (currentUrl != null) {
            // In lite mode the image is drawn directly, with no AnimatedContent wrapper, so a
            // change of URL swaps the image without a transition.
            if (isLite) {
                KenBurnsBackdrop(
                    url = currentUrl,
                    panIndex = heroArtIdx,
                )
            } else {
                // AnimatedContent compares target states by equality. Two consecutive identical
                // URL strings therefore trigger no transition.
                androidx.compose.animation.AnimatedContent(
                    targetState = currentUrl,
                    transitionSpec = HomeDiscoveryHeroLayerHomeDiscoveryHeroLayerClosure1x3,
                    label = "discovery-backdrop-crossfade",
                ) { url ->
                    KenBurnsBackdrop(
                        url = url,
                        panIndex = heroArtIdx,
                    )
                }
            }
        }

        // ─── Layer 2: left-biased scrim ───
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    Brush.horizontalGradient(
                        colorStops = arrayOf(
                            0.0f to androidx.compose.ui.graphics.Color(0xB3000814),
                            0.35f to androidx.compose.ui.graphics.Color(0x66000814),
                            0.7f to androidx.compose.ui.graphics.Color(0x1A000814),
                            1.0f to androidx.compose.ui.graphics.Color(0x00000814),
                        ),
                    ),
                ),
        )

        // ─── Layer 3: bottom fade ───
        // Transparent down to 70% height, then fades to dark.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    Brush.verticalGradient(
                        colorStops = arrayOf(
                            0.0f to androidx.compose.ui.graphics.Color.Transparent,
                            0.7f to androidx.compose.ui.graphics.Color.Transparent,
                            1.0f to androidx.compose.ui.graphics.Color(0xD905080F),
                        ),
                    ),
                ),
        )

        // ─── Layer 4: radial accent bloom ───
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    Brush.radialGradient(
                        colorStops = arrayOf(
                            0.0f to accent.copy(alpha = 0.18f),
                            1.0f to androidx.compose.ui.graphics.Color.Transparent,
                        ),
                        radius = 1100f,
                    ),
                ),
        )

        // ─── Layer 5: title block ───
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(start = contentStartPadding, end = 48.dp, top = 32.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The title block inherits the start padding passed in by the caller, plus fixed end
            // and top insets.
            DiscoveryTitleBlock(card = card)
        }
    }
}

/**
 * Full-bleed cropped backdrop with a slow Ken Burns zoom, keyed by
 * [panIndex].
 */
@Composable
private fun KenBurnsBackdrop(url: String, panIndex: Int) {
    // The animation key is built from panIndex, so index 2 uses "ken-burns-2". A new index gets a
    // fresh key rather than reusing the previous backdrop's animation.
    val scale by rememberKenBurnsScale("ken-burns-$panIndex", 1.06f, 1.12f, 22000)
    val context = LocalContext.current
    // The request is rebuilt only when the URL changes. Because memory and disk caching are both
    // enabled, returning to a URL in the rotation can be served from cache.
    val request = remember(url) {
        ImageRequest.Builder(context)
            .data(url)
            .memoryCachePolicy(CachePolicy.ENABLED)
            .diskCachePolicy(CachePolicy.ENABLED)
            .build()
    }
    // ContentScale.Crop fills the whole area and trims whatever overflows. contentDescription is
    // null because the image is decoration behind the text.
    AsyncImage(
        model = request,
        contentDescription = null,
        contentScale = ContentScale.Crop,
        modifier = Modifier
            .fillMaxSize()
            .graphicsLayer {
                // Scaling both axes equally in graphicsLayer happens at draw time without
                // re-measuring. The default centre pivot makes the zoom grow outward from the
                // middle and push the cropped edges further off-screen.
                scaleX = scale
                scaleY = scale
            },
    )
}

/**
 * Title block — eyebrow + title + subtitle, followed by an item-count
 * chip when the card has items. Anchored top so the open space is at
 * the bottom.
 */
@Composable
private fun DiscoveryTitleBlock(card: DiscoveryCard) {
    // The column takes 58% of the width left after the caller's padding, so the title and subtitle
    // ellipsize before they reach the right side, where the scrim has faded out.
    Column(
        modifier = Modifier.fillMaxWidth(0.58f),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Eyebrow with icon
        val labelColor = if (card.type == "series") androidx.compose.ui.graphics.Color(0xFFA78BFA) else cyan
        // The eyebrow makes the same "series" check as the accent. It picks a TV icon with a
        // violet tint for series and a movie icon with cyan for everything else.
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
            Icon(
                if (card.type == "series") Icons.Filled.Tv else Icons.Filled.Movie,
                null,
                tint = labelColor,
                modifier = Modifier.width(14.dp).height(14.dp),
            )
            // An 8 dp gap separates the 14 dp icon from the eyebrow text.
            Spacer(Modifier.width(8.dp))
            Text(
                card.eyebrow,
                color = labelColor,
                fontSize = 11.sp,
                fontWeight = FontWeight.Black,
                fontFamily = inter,
                letterSpacing = 3.sp,
            )
        }
        Spacer(Modifier.height(12.dp))
        // The title is limited to one line with an ellipsis, and its drop shadow keeps it readable
        // over bright parts of the backdrop.
        Text(
            card.title,
            color = androidx.compose.ui.graphics.Color.White,
            fontSize = 48.sp,
            fontWeight = FontWeight.Black,
            fontFamily = inter,
            lineHeight = 52.sp,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            style = androidx.compose.ui.text.TextStyle(
                shadow = androidx.compose.ui.graphics.Shadow(
                    color = androidx.compose.ui.graphics.Color(0xCC000000),
                    offset = androidx.compose.ui.geometry.Offset(0f, 2f),
                    blurRadius = 14f,
                ),
            ),
        )
        // These 12 dp gaps space the eyebrow, title and subtitle evenly.
        Spacer(Modifier.height(12.dp))
        // Subtitle.
        Text(
            card.subtitle,
            color = androidx.compose.ui.graphics.Color(0xFFF1F5F9),
            fontSize = 14.sp,
            fontFamily = inter,
            lineHeight = 19.sp,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            style = androidx.compose.ui.text.TextStyle(
                shadow = androidx.compose.ui.graphics.Shadow(
                    color = androidx.compose.ui.graphics.Color(0xAA000000),
                    offset = androidx.compose.ui.geometry.Offset(0f, 1f),
                    blurRadius = 8f,
                ),
            ),
        )
        // This 14 dp gap is added even when the chip below is hidden, so the space after the
        // subtitle stays the same.
        Spacer(Modifier.height(14.dp))
        // Meta chips
        if (card.itemCount > 0) {
            // The chip appears only for a positive count. A card with 24 items shows "24 TITLES",
            // and zero or less shows nothing.
            Surface(
                shape = RoundedCornerShape(18.dp),
                color = androidx.compose.ui.graphics.Color(0x26FFFFFF),
            ) {
                // The inner padding sets the pill's size around the icon and label.
                Row(
                    modifier = Modifier.padding(horizontal = 12.dp, vertical = 5.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start,
                ) {
                    // The fire icon keeps its orange tint whatever the card's accent colour is.
                    Icon(
                        Icons.Filled.LocalFireDepartment,
                        null,
                        tint = androidx.compose.ui.graphics.Color(0xFFF97316),
                        modifier = Modifier.width(12.dp).height(12.dp),
                    )
                    // A 5 dp gap separates the 12 dp icon from the count text.
                    Spacer(Modifier.width(5.dp))
                    // The label is built from the raw count followed by the fixed word TITLES.
                    Text(
                        "${card.itemCount} TITLES",
                        color = androidx.compose.ui.graphics.Color.White,
                        fontSize = 10.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = inter,
                        letterSpacing = 1.2.sp,
                    )
                }
            }
        }
    }
}

/*
 * Draws the Continue Watching hero backdrop from a single ContinueEntry. Layers paint in order: a
 * base fill, the artwork scaled by rememberKenBurnsScale, a left-to-right scrim, a bottom fade and
 * the text column, each over the one before. A null entry draws only a radial field, and nothing
 * else is composed.
 */
package com.dortatra.tv.ui.screens.home

import androidx.compose.foundation.background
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
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.dortatra.tv.ui.lite.rememberKenBurnsScale
import com.dortatra.tv.ui.theme.cyan
import com.dortatra.tv.ui.theme.inter

/**
 * Continue Watching hero: the focused [ContinueEntry]'s artwork (a slow Ken Burns zoom, restarted
 * when the entry changes) under a left scrim and a bottom fade, and its copy: a "CONTINUE
 * WATCHING" eyebrow, the title, the rating and time left, the overview and a progress bar. A neutral field without an entry.
 */
@Composable
fun HomeHeroLayer(
    entry: ContinueEntry?,
    contentStartPadding: Dp = 0.dp,
) {
    // The dark base shows through while the artwork loads, or if it never loads.
    Box(modifier = Modifier.fillMaxSize().background(Color(0xFF05080F))) {
        // Box is inline, so this return leaves HomeHeroLayer itself, skipping the artwork and the
        // text.
        if (entry == null) {
            Box(
                Modifier.fillMaxSize().background(
                    Brush.radialGradient(0f to Color(0xFF0E1422), 1f to Color(0xFF05080F)),
                ),
            )
            return
        }
        val art = entry.artUrl
        // Keyed by the artwork URL. The scale is read inside graphicsLayer, which applies it at
        // draw time without measuring the image again.
        val scale by rememberKenBurnsScale("cw-kb-$art", 1.06f, 1.12f, 22000)
        AsyncImage(
            model = art,
            contentDescription = null,
            contentScale = ContentScale.Crop,
            modifier = Modifier.fillMaxSize().graphicsLayer { scaleX = scale; scaleY = scale },
        )
        // Opacity falls from 0xF2 at the left edge to 0x40 at the right, keeping the text column
        // readable over bright art.
        Box(
            Modifier.fillMaxSize().background(
                Brush.horizontalGradient(
                    0f to Color(0xF205080F),
                    0.40f to Color(0xCC05080F),
                    0.70f to Color(0x8005080F),
                    1f to Color(0x4005080F),
                ),
            ),
        )
        // Clear for the top 62%, then fades to the base colour, so the bottom edge ends in the
        // same dark tone.
        Box(
            Modifier.fillMaxSize().background(
                Brush.verticalGradient(0f to Color.Transparent, 0.62f to Color.Transparent, 1f to Color(0xFF05080F)),
            ),
        )
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(start = contentStartPadding, top = 32.dp, end = 48.dp),
        ) {
            Text(
                "CONTINUE WATCHING",
                color = cyan,
                fontSize = 11.sp,
                fontWeight = FontWeight.Black,
                fontFamily = inter,
                letterSpacing = 3.sp,
            )
            Spacer(Modifier.height(12.dp))
            // Limited to one line at 58% of the width, so a long title ends in an ellipsis before
            // it reaches the lighter right side.
            Text(
                entry.effectiveTitle,
                color = Color.White,
                fontSize = 48.sp,
                fontWeight = FontWeight.Black,
                fontFamily = inter,
                lineHeight = 52.sp,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier.fillMaxWidth(0.58f),
            )
            Spacer(Modifier.height(12.dp))
            // Floors like the cards: 2,070,000 ms left shows as 34 min.
            val leftMin = (entry.progress.durationMs - entry.progress.positionMs).coerceAtLeast(0L) / 60_000L
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The rating badge and its number appear only when rating is non-null; otherwise
                // the row shows just the time left.
                entry.rating?.let { r ->
                    Box(Modifier.background(Color(0xFFF5C518), RoundedCornerShape(3.dp))) { `ComposableSingletons$HomeHeroLayerKt`.`lambda-1`() }
                    Spacer(Modifier.width(6.dp))
                    // Locale.US fixes the decimal point, so a rating of 7.46 shows as 7.5 whatever
                    // the device locale.
                    Text(String.format(java.util.Locale.US, "%.1f", r), color = Color.White, fontSize = 14.sp, fontWeight = FontWeight.Bold, fontFamily = inter)
                    Spacer(Modifier.width(14.dp))
                }
                Text("$leftMin min left", color = Color(0xFFE2E8F0), fontSize = 14.sp, fontFamily = inter)
            }
            // With no overview the spacer is skipped too, so the progress bar moves up.
            entry.overview?.let {
                Spacer(Modifier.height(10.dp))
                Text(
                    it, color = Color(0xFFE2E8F0), fontSize = 13.sp, fontFamily = inter, lineHeight = 18.sp,
                    maxLines = 3, overflow = TextOverflow.Ellipsis, modifier = Modifier.fillMaxWidth(0.5f),
                )
            }
            Spacer(Modifier.height(10.dp))
            // A fixed 240dp track; the fill is entry.ratio of it, so a ratio of 0.5 paints 120dp.
            Box(Modifier.width(240.dp).height(4.dp).background(Color(0x33FFFFFF), RoundedCornerShape(2.dp))) {
                Box(Modifier.fillMaxWidth(entry.ratio).height(4.dp).background(cyan, RoundedCornerShape(2.dp)))
            }
        }
    }
}

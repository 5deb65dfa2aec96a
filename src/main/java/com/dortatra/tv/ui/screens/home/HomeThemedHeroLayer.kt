/*
 * Draws a full-screen hero for one themed list as a stack of layers. Children of each Box are
 * drawn in order, so later layers sit on top: the dark base colour, then the crossfading content,
 * then two gradient scrims, then the text block. ThemedBackdrop draws a slowly zooming backdrop
 * image under an accent-coloured radial tint. ThemedHeroCopy lays out the section label, title,
 * subtitle and emblem chip inside the left 58% of the width.
 */
package com.dortatra.tv.ui.screens.home

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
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
import com.dortatra.tv.data.ThemedList
import com.dortatra.tv.ui.lite.rememberKenBurnsScale
import com.dortatra.tv.ui.theme.inter

@Composable
fun HomeThemedHeroLayer(
    list: ThemedList?,
    contentStartPadding: Dp = 0.dp
) {
    // The base colour sits under every layer, and the bottom scrim fades into this same colour.
    Box(modifier = Modifier.fillMaxSize().background(Color(0xFF05080F))) {
        // Box is inline, so this return leaves HomeThemedHeroLayer itself, and no crossfade,
        // scrims or copy are drawn for a null list.
        if (list == null) {
            // No list: plain radial backdrop only.
            Box(
                modifier = Modifier.fillMaxSize().background(
                    Brush.radialGradient(
                        0f to Color(0xFF0E1422),
                        1f to Color(0xFF05080F)
                    )
                )
            )
            return
        }
        // Giving a targetState that is not equal to the previous one starts the transition from
        // ThemedHeroTransition, so the equality of ThemedList decides when the hero animates.
        AnimatedContent(
            targetState = list,
            transitionSpec = ThemedHeroTransition,
            label = "themed-hero-crossfade",
            content = `ComposableSingletons$HomeThemedHeroLayerKt`.`lambda-1`,
        )

        // Cinematic scrims
        Box(
            modifier = Modifier.fillMaxSize().background(
                Brush.horizontalGradient(
                    0f to Color(0xF205080F),
                    0.40f to Color(0xCC05080F),
                    0.70f to Color(0x8005080F),
                    1f to Color(0x4005080F)
                )
            )
        )
        // The horizontal scrim above runs from alpha 0xF2 (about 95%) at the left edge to 0x40
        // (about 25%) at the right, which darkens the area behind the copy. This vertical scrim
        // stays clear for the top 62% and then reaches the opaque base colour at the bottom edge.
        Box(
            modifier = Modifier.fillMaxSize().background(
                Brush.verticalGradient(
                    0f to Color.Transparent,
                    0.62f to Color.Transparent,
                    1f to Color(0xFF05080F)
                )
            )
        )

        // Copy block.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(start = contentStartPadding, end = 48.dp, top = 40.dp)
        ) {
            // The copy is drawn last, so it sits above both scrims; with the default start padding
            // of 0.dp it starts at the left edge.
            ThemedHeroCopy(list)
        }
    }
}

/**
 * The keyId includes list.id, so each list gets its own zoom state. The scale moves from 1.06 to
 * 1.12 over 22,000 ms and never drops below 1.
 */
@Composable
internal fun ThemedBackdrop(list: ThemedList) {
    // Shared Ken Burns slow zoom from TV Lite.
    val scale by rememberKenBurnsScale(
        keyId = "themed-kb-${list.id}",
        start = 1.06f,
        end = 1.12f,
        durationMs = 22_000
    )
    Box(modifier = Modifier.fillMaxSize()) {
        // Crop fills the Box, and graphicsLayer scales only at draw time, without changing layout.
        // Because the scale stays above 1, the image edges stay outside the visible area.
        AsyncImage(
            model = list.heroBackdropUrl,
            contentDescription = null,
            modifier = Modifier
                .fillMaxSize()
                .graphicsLayer { scaleX = scale; scaleY = scale },
            contentScale = ContentScale.Crop
        )
        // Accent tint.
        Box(
            modifier = Modifier.fillMaxSize().background(
                Brush.radialGradient(
                    0f to list.accent.copy(alpha = 0.18f),
                    1f to Color.Transparent,
                    radius = 900f
                )
            )
        )
    }
}

@Composable
private fun ThemedHeroCopy(list: ThemedList) {
    // Limiting the column to 58% of the width keeps the text over the darkest part of the
    // horizontal scrim.
    Column(modifier = Modifier.fillMaxWidth(0.58f)) {
        // Source-pill in the accent color + label
        Row(verticalAlignment = Alignment.CenterVertically) {
            Box(
                modifier = Modifier
                    .size(width = 4.dp, height = 14.dp)
                    .background(list.accent, RoundedCornerShape(2.dp))
            )
            Spacer(Modifier.width(10.dp))
            // Kotlin's uppercase() does not depend on the locale, so the label looks the same on
            // every device language.
            Text(
                text = list.section.displayName.uppercase(),
                color = list.accent,
                fontSize = 11.sp,
                fontWeight = FontWeight.Black,
                fontFamily = inter,
                letterSpacing = 3.sp
            )
        }

        Spacer(Modifier.height(12.dp))

        // The title can take at most two lines and is cut with an ellipsis; a 48.sp line height on
        // 46.sp text keeps the lines tight.
        Text(
            text = list.title,
            color = Color.White,
            fontSize = 46.sp,
            fontWeight = FontWeight.Black,
            fontFamily = inter,
            lineHeight = 48.sp,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis
        )

        Spacer(Modifier.height(8.dp))
        Text(
            text = list.subtitle,
            color = Color(0xFFE2E8F0),
            fontSize = 13.sp,
            fontFamily = inter,
            lineHeight = 18.sp,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )

        Spacer(Modifier.height(14.dp))
        // Accent-labelled emblem row — small logo-slot treatment.
        Row(verticalAlignment = Alignment.CenterVertically) {
            // A 14.dp corner radius is more than half of the 26.dp height, so the chip has fully
            // round ends. The 0x26 alpha is about 15% white.
            Box(
                modifier = Modifier
                    .height(26.dp)
                    .background(Color(0x26FFFFFF), RoundedCornerShape(14.dp))
                    .padding(horizontal = 12.dp),
                contentAlignment = Alignment.Center
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The glyph takes the accent colour, which ties the chip to the accent bar and
                    // the section label above.
                    Text(
                        text = list.glyph,
                        color = list.accent,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Black,
                        fontFamily = inter
                    )
                    Spacer(Modifier.width(8.dp))
                    Text(
                        text = "CURATED LIST",
                        color = Color.White,
                        fontSize = 10.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = inter,
                        letterSpacing = 1.2.sp
                    )
                }
            }
        }
    }
}

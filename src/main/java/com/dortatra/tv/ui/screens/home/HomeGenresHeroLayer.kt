/*
 * Draws the full-screen hero backdrop for the home genres view from an optional Genre. With no
 * genre it shows only a radial placeholder gradient; with one it stacks an animated backdrop, a
 * horizontal dim, a bottom fade and a text block, painted in that order so later layers sit on
 * top. GenreBackdrop paints either the genre's image with a slowly animated scale or, when it has
 * no image URL, the genre's own gradient and accent glow. GenreHeroCopy lays out the genre name,
 * tagline and a small accent-dotted pill over the left part of the screen.
 */
package com.dortatra.tv.ui.screens.home

import androidx.compose.animation.AnimatedContent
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

import com.dortatra.tv.ui.lite.rememberKenBurnsScale
import com.dortatra.tv.ui.theme.inter

/**
 * Full-bleed backdrop for the focused genre, crossfaded whenever the genre
 * changes. We render:
 *   --> when no genre is focused: a deep brand gradient (placeholder)
 *   --> when a genre is focused: the genre backdrop (image or gradient),
 *       a heavy left-to-right dim, a bottom fade and a title copy block.
 */
@Composable
fun HomeGenresHeroLayer(genre: Genre? = null, contentStartPadding: Dp = 0.dp) {
    // The opaque base colour is the same dark value that every overlay gradient below fades to, so
    // the edges of the layers blend into it without a visible seam.
    Box(
        Modifier
            .fillMaxSize()
            .background(Color(0xFF05080F))
    ) {
        // A null genre skips the backdrop, the dim layers and the copy entirely, leaving only this
        // placeholder gradient over the base colour.
        if (genre == null) {
            Box(
                Modifier
                    .fillMaxSize()
                    .background(
                        Brush.radialGradient(
                            colorStops = arrayOf(
                                0f to Color(0xFF0E1422),
                                1f to Color(0xFF05080F)
                            )
                        )
                    )
            )
        } else {
            // AnimatedContent is keyed on the genre, so a newly focused genre runs the transition
            // given by the spec passed here, while recompositions with the same genre do not
            // restart it.
            AnimatedContent(
                targetState = genre,
                label = "genres-hero-crossfade",
                transitionSpec = HomeGenresHeroLayerHomeGenresHeroLayerClosure1x2,
                contentAlignment = Alignment.TopStart,
                content = `ComposableSingletons$HomeGenresHeroLayerKt`.`lambda-1`
            )
            // Left-to-right dim whose alpha steps from 0xF2 (about 95%) at the left edge to 0xCC
            // (about 80%) at 40%, 0x80 (about 50%) at 70% and 0x40 (about 25%) at the right, so
            // the left side, where the copy sits, stays dark enough for white text.
            Box(
                Modifier
                    .fillMaxSize()
                    .background(
                        Brush.horizontalGradient(
                            colorStops = arrayOf(
                                0f to Color(0xF205080F),
                                0.40f to Color(0xCC05080F),
                                0.70f to Color(0x8005080F),
                                1f to Color(0x4005080F)
                            )
                        )
                    )
            )
            // Top-to-bottom fade into the background colour.
            Box(
                Modifier
                    .fillMaxSize()
                    .background(
                        Brush.verticalGradient(
                            colorStops = arrayOf(
                                0f to Color.Transparent,
                                0.62f to Color.Transparent,
                                1f to Color(0xFF05080F)
                            )
                        )
                    )
            )

            // The start padding comes from the caller so the title can line up with other content;
            // the fixed 72dp top and 48dp end padding bound the copy area.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(
                        start = contentStartPadding,
                        top = 72.dp,
                        end = 48.dp,
                    )
            ) {
                GenreHeroCopy(genre = genre)
            }
        }
    }
}

@Composable
internal fun GenreBackdrop(genre: Genre) {
    val backdropUrl = genre.backdropUrl
    // Including the genre id in the key gives each genre its own scale animation, so switching
    // genres does not reuse the previous genre's state.
    val scale by rememberKenBurnsScale("genre-kb-${genre.id}", 1.06f, 1.12f, 22000)
    Box(Modifier.fillMaxSize()) {
        // A genre without a backdrop URL falls back to the two gradient boxes below instead of an
        // image.
        if (backdropUrl != null) {
            AsyncImage(
                model = backdropUrl,
                contentDescription = null,
                contentScale = ContentScale.Crop,
                modifier = Modifier
                    .fillMaxSize()
                    // Slow ken-burns zoom on the backdrop.
                    .graphicsLayer {
                        // Scaling both axes by the same factor keeps the image's aspect ratio, and
                        // Crop already fills the box, so the zoom only pushes the edges past the
                        // bounds.
                        scaleX = scale
                        scaleY = scale
                    }
            )
        } else {
            Box(
                Modifier
                    .fillMaxSize()
                    .background(
                        Brush.linearGradient(
                            colorStops = arrayOf(
                                0f to genre.gradientTop,
                                1f to genre.gradientBottom
                            )
                        )
                    )
            )
            // The accent glow sits on top of the linear gradient at 25% alpha and fades to
            // transparent within a 900-pixel radius from the box's centre.
            Box(
                Modifier
                    .fillMaxSize()
                    .background(
                        Brush.radialGradient(
                            colorStops = arrayOf(
                                0f to genre.accent.copy(alpha = 0.25f),
                                1f to Color.Transparent
                            ),
                            radius = 900f
                        )
                    )
            )
        }
    }
}

@Composable
private fun GenreHeroCopy(genre: Genre) {
    // The copy takes 58% of the width left after the parent padding, so long names and taglines
    // are cut to one line with an ellipsis rather than running into the lighter right side.
    Column(modifier = Modifier.fillMaxWidth(0.58f)) {
        Text(
            text = genre.displayName,
            color = Color.White,
            fontSize = 52.sp,
            fontWeight = FontWeight.Black,
            fontFamily = inter,
            lineHeight = 54.sp,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
        Spacer(Modifier.height(10.dp))
        Text(
            text = genre.tagline,
            color = Color(0xFFE2E8F0),
            fontSize = 14.sp,
            fontFamily = inter,
            lineHeight = 19.sp,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
        Spacer(Modifier.height(14.dp))
        // Height is 26dp and the 14dp corner radius exceeds half of that, so the pill's ends are
        // fully round; horizontal padding is applied after the background, so it insets the dot
        // and label inside the fill.
        Row(
            modifier = Modifier
                .height(26.dp)
                .padding(0.dp)
                .background(
                    Color(0x26FFFFFF),
                    RoundedCornerShape(14.dp)
                )
                .padding(horizontal = 12.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A 7dp square with 4dp corners, filled with the genre's accent colour, which ties the
            // pill to the same accent used in the gradient fallback.
            Box(
                Modifier
                    .size(7.dp)
                    .background(genre.accent, RoundedCornerShape(4.dp))
            )
            Spacer(Modifier.width(8.dp))
            Text(
                text = "OPEN CATEGORY",
                color = Color.White,
                fontSize = 10.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = inter,
                letterSpacing = 1.2.sp
            )
        }
    }
}

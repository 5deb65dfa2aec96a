/*
 * Draws a full-screen hero panel for one movie year on a dark navy base. With no year it shows
 * only a radial placeholder gradient. Otherwise it animates between years with AnimatedContent,
 * lays two darkening gradients over that layer, and places the heading copy in a padded column.
 * YearBackdrop renders a year's backdrop image under a Ken Burns scale, or falls back to gradients
 * built from the year's colours. Order inside the Box matters: later children draw over earlier
 * ones, so the scrims darken the animated layer and the text sits above both.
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
 * The caller supplies contentStartPadding as the left inset for the copy column; it defaults to
 * zero.
 */
@Composable
fun HomeYearsHeroLayer(
    year: MovieYear?,
    contentStartPadding: Dp = 0.dp,
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFF05080F)),
    ) {
        // Box is an inline composable, so the return below leaves HomeYearsHeroLayer itself and
        // skips the animated layer, scrims and copy.
        if (year == null) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(
                        Brush.radialGradient(
                            0f to Color(0xFF0E1422),
                            1f to Color(0xFF05080F),
                        ),
                    ),
            )
            return
        }

        // A change of year, judged by equality of the MovieYear values, runs the shared year
        // transition spec; the label names this animation in tooling.
        AnimatedContent(
            targetState = year,
            transitionSpec = { ThreeViewHeroTransitions.yearTransitionSpec() },
            label = "years-hero-crossfade",
            content = `ComposableSingletons$HomeYearsHeroLayerKt`.`lambda-1`,
        )

        // Left-to-right scrim whose alpha falls from 0xF2 (about 95%) through 80% and 50% to 0x40
        // (25%), so the left side, where the copy sits, is darkest.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    Brush.horizontalGradient(
                        0f to Color(0xF205080F),
                        0.40f to Color(0xCC05080F),
                        0.70f to Color(0x8005080F),
                        1f to Color(0x4005080F),
                    ),
                ),
        )
        // Stays transparent over the top 62% of the height, then fades to the base colour at the
        // bottom edge.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    Brush.verticalGradient(
                        0f to Color.Transparent,
                        0.62f to Color.Transparent,
                        1f to Color(0xFF05080F),
                    ),
                ),
        )

        // Only the start inset comes from the caller; the top and end insets are fixed.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(
                    start = contentStartPadding,
                    top = 72.dp,
                    end = 48.dp,
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            YearHeroCopy(year = year)
        }
    }
}

@Composable
internal fun YearBackdrop(year: MovieYear) {
    val backdrop = year.backdropUrl
    // scale is a delegated State read inside the graphicsLayer block, so its changes are picked up
    // at the layer stage.
    val scale by rememberKenBurnsScale("year-kb-${year.year}", 1.06f, 1.12f, 22000)

    Box(modifier = Modifier.fillMaxSize()) {
        // A null backdropUrl switches to two gradients built from the year's own colours instead
        // of an image.
        if (backdrop != null) {
            AsyncImage(
                model = backdrop,
                contentDescription = null,
                modifier = Modifier
                    .fillMaxSize()
                    .graphicsLayer {
                        // The same value on both axes keeps the image's aspect ratio while it
                        // zooms.
                        scaleX = scale
                        scaleY = scale
                    },
                contentScale = ContentScale.Crop,
            )
        } else {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(
                        Brush.linearGradient(
                            0f to year.gradientTop,
                            1f to year.gradientBottom,
                        ),
                    ),
            )
            // An accent glow at 25% alpha at the centre, fading to transparent over a 900 px
            // radius, drawn above the linear gradient.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(
                        Brush.radialGradient(
                            0f to year.accent.copy(alpha = 0.25f),
                            1f to Color.Transparent,
                            radius = 900f,
                        ),
                    ),
            )
        }
    }
}

@Composable
private fun YearHeroCopy(year: MovieYear) {
    // Limited to 58% of the available width, so the copy stays in the left area that the
    // horizontal scrim darkens most.
    Column(
        modifier = Modifier.fillMaxWidth(0.58f),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // A 4 by 14 dp accent bar whose 2 dp corner radius is half its width, giving it rounded
        // ends, sits beside the label.
        Row(verticalAlignment = Alignment.CenterVertically) {
            Box(
                modifier = Modifier
                    .size(width = 4.dp, height = 14.dp)
                    .background(year.accent, RoundedCornerShape(2.dp)),
            )
            Spacer(Modifier.width(10.dp))
            Text(
                text = "RELEASE YEAR",
                color = year.accent,
                fontSize = 11.sp,
                fontWeight = FontWeight.Black,
                fontFamily = inter,
                letterSpacing = 3.sp,
            )
        }
        Spacer(Modifier.height(12.dp))
        // For year.year = 2019 this reads "Movies · 2019"; a single line with an ellipsis keeps
        // long text from pushing the tagline down.
        Text(
            text = "Movies · ${year.year}",
            color = Color.White,
            fontSize = 52.sp,
            fontWeight = FontWeight.Black,
            fontFamily = inter,
            lineHeight = 54.sp,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        Spacer(Modifier.height(10.dp))
        // The tagline is also held to one line, cut with an ellipsis when it is too long.
        Text(
            text = year.tagline,
            color = Color(0xFFE2E8F0),
            fontSize = 14.sp,
            fontFamily = inter,
            lineHeight = 19.sp,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

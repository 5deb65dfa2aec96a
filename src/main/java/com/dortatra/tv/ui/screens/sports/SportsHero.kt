/*
 * Rotates the sports page's hero slides. A coroutine advances a slide index every eight seconds,
 * AnimatedContent swaps content whenever the slide at that index changes, and a text column drawn
 * on top shows that slide's kicker, title and status line. HeroBackdrop draws one slide's image
 * under a darkening gradient.
 */
package com.dortatra.tv.ui.screens.sports

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.dortatra.tv.data.sports.SportsHero
import com.dortatra.tv.ui.theme.bgBlack
import com.dortatra.tv.ui.theme.cyan
import com.dortatra.tv.ui.theme.inter
import com.dortatra.tv.ui.theme.red
import com.dortatra.tv.ui.theme.textSecondary
import kotlinx.coroutines.delay

/** How long each hero slide stays before the next cross-fades in. */
private const val HERO_SLIDE_MS = 8_000L

/** The sports page's hero: the server's hero slides (PPV events, big games) in turn, each over its backdrop. */
@Composable
fun SportsHeroLayer(heroes: List<SportsHero>, modifier: Modifier = Modifier) {
    // The index is keyed on the list, so a new list of slides starts again at its first.
    val slide = remember(heroes) { mutableIntStateOf(0) }
    LaunchedEffect(heroes) {
        // The loop runs only with two or more slides; one slide or none never advance. With 3
        // slides, index 2 becomes (2 + 1) % 3 = 0 and wraps to the first.
        while (heroes.size > 1) {
            delay(HERO_SLIDE_MS)
            slide.intValue = (slide.intValue + 1) % heroes.size
        }
    }
    // With no slides, this returns before the Box, so nothing is drawn and the modifier's size is
    // not taken.
    val h = heroes.getOrNull(slide.intValue) ?: return
    Box(modifier) {
        // The target is the slide itself, so the transition runs each time the index lands on a
        // different slide.
        AnimatedContent(
            targetState = h,
            modifier = Modifier.fillMaxSize(),
            transitionSpec = { SportsHeroSportsHeroLayerClosure3x1(this) },
            label = "sportsHero",
            content = ComposableSingletons.`lambda-1`,
        )
        Column(Modifier.align(Alignment.BottomStart).padding(start = 48.dp, bottom = 20.dp, end = 48.dp)) {
            // PPV slides use the fixed "PAY-PER-VIEW" kicker. Other slides show their subtitle
            // uppercased, or an empty line when there is none.
            Text(
                if (h.kind == "ppv") "PAY-PER-VIEW" else h.subtitle.orEmpty().uppercase(),
                color = cyan, fontSize = 12.sp, fontWeight = FontWeight.Black, letterSpacing = 2.sp, fontFamily = inter,
            )
            Text(h.title, color = Color.White, fontSize = 30.sp, fontWeight = FontWeight.Black, fontFamily = inter, maxLines = 1, overflow = TextOverflow.Ellipsis)
            // A PPV slide's subtitle moves below the title, since its kicker is taken.
            if (h.kind == "ppv" && !h.subtitle.isNullOrBlank()) Text(h.subtitle, color = textSecondary, fontSize = 14.sp, fontFamily = inter)
            val live = h.status.equals("live", ignoreCase = true)
            // The status line joins statusLabel with "on <channel>", e.g. "LIVE · 1 – 2  ·  on
            // Sport 1". The channel part drops out when there is none. It is red when the status
            // is "live" in any case.
            Text(
                listOfNotNull(statusLabel(h.status, h.start_utc, h.score_away, h.score_home), h.channel?.let { "on $it" }).joinToString("  ·  "),
                color = if (live) red else textSecondary, fontSize = 14.sp, fontWeight = FontWeight.Bold, fontFamily = inter,
            )
        }
    }
}

/** A hero slide's backdrop: its image, darkened towards the text. */
@Composable
internal fun HeroBackdrop(h: SportsHero) {
    Box(Modifier.fillMaxSize()) {
        // Crop fills the box whatever the image's aspect ratio.
        AsyncImage(model = h.image, contentDescription = null, contentScale = ContentScale.Crop, modifier = Modifier.fillMaxSize())
        // The gradient runs from clear at the top to bgBlack at the bottom, where the text sits.
        Box(Modifier.fillMaxSize().background(Brush.verticalGradient(listOf(Color.Transparent, bgBlack))))
    }
}

/*
 * Shows a player overlay in the bottom-right corner that counts down to the next episode and then
 * calls onPlayNext. NextEpisodeCard owns the countdown: a coroutine keyed on the episode's
 * xtreamId writes the remaining milliseconds into state about every 100 ms. That value flows down
 * to Card, which turns it into a whole-second badge and a fraction for CountdownRing, and also
 * lays out the thumbnail, titles and two Pill buttons. Back and "Stay on this one" both go to
 * onStay, while reaching zero and "Play next episode" both go to onPlayNext.
 */
package com.dortatra.tv.ui.player

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.EaseOutCubic
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.dortatra.tv.data.NextEpisodeContext
import com.dortatra.tv.ui.screens.clickableWithEnter
import com.dortatra.tv.ui.theme.cyan
import com.dortatra.tv.ui.theme.textSecondary
import kotlinx.coroutines.delay

/**
 * "Up Next" countdown overlay. Auto-plays the next episode when the countdown
 * hits zero; BACK or "Stay on this one" calls [onStay].
 */
@Composable
fun NextEpisodeCard(
    next: NextEpisodeContext.Episode,
    countdownSeconds: Int,
    onPlayNext: () -> Unit,
    onStay: () -> Unit,
) {
    // BACK is taken over for as long as the card is in composition, so handlers further down never
    // see it while the card is shown. This only reports onStay; removing the card is left to the
    // caller.
    BackHandler(enabled = true) { onStay() }

    // Starts at the full countdown so the first frame shows a full ring and badge before the
    // effect ticks. It is remembered per xtreamId, so a different episode resets it, but a changed
    // countdownSeconds on its own does not.
    var remainingMs by remember(next.xtreamId) { mutableStateOf(countdownSeconds * 1000L) }
    // Tick the countdown + fire onPlayNext on completion. Keyed on next.xtreamId
    // so the countdown restarts only for a different episode.
    LaunchedEffect(next.xtreamId) {
        // The deadline comes from the wall clock rather than from counting ticks, so late or slow
        // delays cannot stretch the countdown. For example, countdownSeconds = 10 gives end =
        // start + 10000 no matter how many iterations run.
        val start = System.currentTimeMillis()
        val end = start + countdownSeconds * 1000L
        while (true) {
            val now = System.currentTimeMillis()
            val rem = end - now
            // When countdownSeconds is zero or negative, end is at or before start, so this branch
            // fires on the first pass. Zeroing remainingMs first lets the ring and badge show
            // empty, and break means one effect run calls onPlayNext at most once. If the effect
            // is cancelled before the deadline, delay throws cancellation and onPlayNext is not
            // called.
            if (rem <= 0) {
                remainingMs = 0
                onPlayNext()
                break
            }
            remainingMs = rem
            // A 100 ms step keeps the ring moving smoothly, and the ceil in Card keeps the badge
            // from flickering between values.
            delay(100)
        }
    }

    Box(
        Modifier
            .fillMaxSize()
            .padding(32.dp),
        contentAlignment = Alignment.BottomEnd,
    ) {
        AnimatedVisibility(
            visible = true,
            enter = slideInHorizontally(
                animationSpec = tween(220, easing = EaseOutCubic),
                initialOffsetX = NextEpisodeCardNextEpisodeCardClosure3x1,
            ) + fadeIn(animationSpec = tween(180)),
            exit = slideOutHorizontally(
                animationSpec = tween(160),
                targetOffsetX = NextEpisodeCardNextEpisodeCardClosure3x2,
            ) + fadeOut(animationSpec = tween(140)),
        ) {
            // The total is passed beside the remaining time so Card can compute the ring fraction;
            // since remainingMs starts equal to it, the ring starts full.
            Card(
                episode = next,
                remainingMs = remainingMs,
                totalCountdownMs = countdownSeconds * 1000L,
                onPlayNext = onPlayNext,
                onStay = onStay,
            )
        }
    }
}

/**
 * Card holds no countdown state of its own; it recomposes on every tick with the new remainingMs.
 */
@Composable
private fun Card(
    episode: NextEpisodeContext.Episode,
    remainingMs: Long,
    totalCountdownMs: Long,
    onPlayNext: () -> Unit,
    onStay: () -> Unit,
) {
    // Ceil seconds so the badge shows the full value until a whole second
    // has elapsed. Clamped to ≥ 0 so it never shows "-1".
    val seconds = ((remainingMs + 999) / 1000).toInt().coerceAtLeast(0)
    Column(
        Modifier
            .widthIn(min = 380.dp, max = 480.dp)
            .wrapContentHeight()
            .background(Color(0xF20A0F1A), RoundedCornerShape(16.dp))
            .border(1.dp, Color(0x3306B6D4), RoundedCornerShape(16.dp))
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(verticalAlignment = Alignment.Top) {
            // Thumbnail with countdown overlay
            Box(
                modifier = Modifier
                    .size(width = 160.dp, height = 90.dp)
                    .clip(RoundedCornerShape(10.dp))
                    .background(Color(0xFF111827)),
                contentAlignment = Alignment.Center,
            ) {
                // A non-null stillUrl fills the 160×90 box with a cropped image; with no URL, the
                // season and episode label is drawn in its place.
                episode.stillUrl?.let { url ->
                    AsyncImage(
                        model = url,
                        contentDescription = null,
                        contentScale = ContentScale.Crop,
                        modifier = Modifier.fillMaxSize(),
                    )
                } ?: run {
                    Text(
                        "S${episode.seasonNumber}E${episode.episodeNumber}",
                        color = textSecondary,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold,
                    )
                }
                // Circular progress + countdown text in the bottom-right
                Box(
                    modifier = Modifier
                        .size(36.dp)
                        .align(Alignment.BottomEnd)
                        .padding(end = 6.dp, bottom = 6.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    // The divisor is kept at one or more so a zero countdown cannot yield NaN. For
                    // example, 7500 / 10000 gives 0.75, which CountdownRing draws as a 270° sweep.
                    CountdownRing(progress = remainingMs.toFloat() / totalCountdownMs.coerceAtLeast(1L))
                    // Worked values for the ceil above: remainingMs 9001 gives (9001 + 999) / 1000
                    // = 10, 9000 gives 9, 1 gives 1 and 0 gives 0. The badge therefore reads 0
                    // only at completion.
                    Text(
                        "$seconds",
                        color = Color.White,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Black,
                    )
                }
            }

            Spacer(Modifier.width(14.dp))

            // Weight lets the text column take whatever row width is left after the 160 dp
            // thumbnail and the 14 dp spacer.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    "UP NEXT",
                    color = cyan,
                    fontSize = 10.sp,
                    fontWeight = FontWeight.Black,
                    letterSpacing = 2.5.sp,
                )
                Spacer(Modifier.height(2.dp))
                Text(
                    "S${episode.seasonNumber} · Episode ${episode.episodeNumber}",
                    color = textSecondary,
                    fontSize = 11.sp,
                    fontWeight = FontWeight.SemiBold,
                    letterSpacing = 0.6.sp,
                )
                Spacer(Modifier.height(2.dp))
                // Long titles are cut at two lines so the card height stays bounded inside the
                // 380–480 dp width.
                Text(
                    episode.title,
                    color = Color.White,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Bold,
                    maxLines = 2,
                )
                // The runtime line and its spacer appear only when runtimeMinutes is present.
                episode.runtimeMinutes?.let { rt ->
                    Spacer(Modifier.height(2.dp))
                    Text(
                        "$rt min",
                        color = textSecondary,
                        fontSize = 11.sp,
                    )
                }
            }
        }

        // Null and blank overviews are skipped entirely. Others are cut to 160 characters and then
        // to at most two rendered lines.
        episode.overview?.takeIf { it.isNotBlank() }?.let { overview ->
            Spacer(Modifier.height(10.dp))
            Text(
                overview.take(160),
                color = textSecondary,
                fontSize = 12.sp,
                maxLines = 2,
            )
        }

        Spacer(Modifier.height(14.dp))
        // Auto-focus the primary "Play next episode" button so D-pad users land on
        // the most-likely action without having to hunt for it.
        val primaryFocus = remember { FocusRequester() }
        // Keyed on xtreamId, so focus is requested again when a different episode's card composes.
        // runCatching absorbs the exception that requestFocus throws if the requester is not yet
        // attached to a focusable node.
        LaunchedEffect(episode.xtreamId) {
            runCatching { primaryFocus.requestFocus() }
        }
        // Both pills have weight 1f, so they split the row equally around the 10 dp gap.
        Row(verticalAlignment = Alignment.CenterVertically) {
            Pill(
                label = "Play next episode",
                primary = true,
                onClick = onPlayNext,
                modifier = Modifier.weight(1f),
                focusRequester = primaryFocus,
            )
            Spacer(Modifier.width(10.dp))
            Pill(
                label = "Stay on this one",
                primary = false,
                onClick = onStay,
                modifier = Modifier.weight(1f),
            )
        }
    }
}

/**
 * Pill tracks its own focus and uses it, together with primary, to choose fill, border and text
 * colour. The border is 2 dp when focused and 1 dp otherwise.
 */
@Composable
private fun Pill(
    label: String,
    primary: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    focusRequester: FocusRequester? = null,
) {
    // Updated only by the onFocusChanged below; its value selects a branch in each of the three
    // when blocks.
    var focused by remember { mutableStateOf(false) }
    // Primary pill is filled cyan; focus brightens the fill and switches the
    // border to the theme cyan.
    val bg = when {
        primary && focused -> Color(0xFF22D3EE)   // brighter cyan on focus
        primary -> Color(0xFF06B6D4)              // solid cyan
        focused -> Color(0x3306B6D4)              // faint cyan tint on focus
        else -> Color(0x14FFFFFF)                 // very subtle on idle secondary
    }
    val border = when {
        primary && focused -> cyan
        primary -> Color(0xFF06B6D4)
        focused -> cyan                           // cyan ring on focus
        else -> Color(0x33FFFFFF)                 // dim white border on idle
    }
    val fg = when {
        primary && focused -> Color.Black          // contrast on solid cyan
        primary -> Color(0xFF021014)               // dark text on the cyan fill
        focused -> Color.White                     // pure white text focused
        else -> Color.White                        // secondary always reads as white
    }
    // Modifier order matters here: the size and decoration come first, then the optional
    // focusRequester, then focus observation, then focusable.
    var mod = modifier
        .height(44.dp)
        .background(if (focused) bg else bg, RoundedCornerShape(10.dp))
        .border(if (focused) 2.dp else 1.dp, border, RoundedCornerShape(10.dp))
    // The requester has to sit before focusable so that it attaches to this pill's focus node;
    // only the primary pill passes one.
    if (focusRequester != null) mod = mod.focusRequester(focusRequester)
    // Because onFocusChanged is placed before focusable, it sees this node's focus and recomposes
    // with the matching colours.
    mod = mod
        .onFocusChanged { focused = it.isFocused }
        .focusable()
        .clickableWithEnter(onClick)
    Box(
        mod,
        contentAlignment = Alignment.Center,
    ) {
        Text(
            label,
            color = fg,
            fontSize = 13.sp,
            fontWeight = FontWeight.Bold,
            letterSpacing = 0.4.sp,
        )
    }
}

/**
 * CountdownRing draws a faint full circle with a cyan arc over it, starting at 12 o'clock and
 * sweeping clockwise in proportion to progress.
 */
@Composable
private fun CountdownRing(progress: Float) {
    Canvas(modifier = Modifier.fillMaxSize()) {
        // Each arc is inset by half the stroke width and shrunk by a full stroke, so the stroke
        // stays inside the canvas. In the 36 dp box with 6 dp end and bottom padding, the canvas
        // is 30 dp and the arc box is 27 dp.
        val stroke = 3.dp.toPx()
        // Progress is clamped so values outside 0–1 cannot overdraw or reverse the arc. For
        // example, 0.25 gives a sweep of 90°, from 12 o'clock to 3 o'clock.
        val sweep = 360f * progress.coerceIn(0f, 1f)
        // background ring
        drawArc(
            color = Color(0x44FFFFFF),
            startAngle = -90f,
            sweepAngle = 360f,
            useCenter = false,
            style = Stroke(width = stroke),
            topLeft = androidx.compose.ui.geometry.Offset(stroke / 2, stroke / 2),
            size = androidx.compose.ui.geometry.Size(size.width - stroke, size.height - stroke),
        )
        // progress arc
        drawArc(
            brush = Brush.sweepGradient(listOf(Color(0xFF06B6D4), Color(0xFF22D3EE))),
            startAngle = -90f,
            sweepAngle = sweep,
            useCenter = false,
            style = Stroke(width = stroke),
            topLeft = androidx.compose.ui.geometry.Offset(stroke / 2, stroke / 2),
            size = androidx.compose.ui.geometry.Size(size.width - stroke, size.height - stroke),
        )
    }
}

/*
 * Plays a one-shot splash sequence and then hands control back through onDone. Six Animatable
 * values, remembered across recompositions, drive the alphas, the logo scale and the bottom bar's
 * width fraction. A single LaunchedEffect coroutine runs the steps strictly in order: a pause, the
 * concurrent logo fade and scale, the bar fill, the tagline fade, a hold, and the fade-out of
 * everything. Because the layout reads each .value during composition, every animation frame
 * recomposes the affected elements. The bar's width is its progress times the screen width, so 0.5
 * gives half the screen.
 */
package com.dortatra.tv.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dortatra.tv.ui.theme.bgBlack
import com.dortatra.tv.ui.theme.cyan
import com.dortatra.tv.ui.theme.cyanGlow08
import com.dortatra.tv.ui.theme.textMuted
import com.dortatra.tv.ui.theme.inter
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun HushSplashScreen(onDone: () -> Unit) {
    // All animation state lives here. The composable removes itself from the
    // tree once the fade-out completes.
    val hushAlpha  = remember { Animatable(0f) }
    val tvAlpha    = remember { Animatable(0f) }
    // Starts slightly shrunk so the logo grows to full size while it fades in.
    val logoScale  = remember { Animatable(0.85f) }
    val barProgress = remember { Animatable(0f) }
    val tagAlpha   = remember { Animatable(0f) }
    // Starts at 1 so the splash stays fully opaque until the final fade, which takes it to 0.
    val rootAlpha  = remember { Animatable(1f) }
    // Set only after the fade-out has finished, so the screen never disappears while still partly
    // visible.
    var done by remember { mutableStateOf(false) }

    // The Unit key starts this coroutine once, when the composable enters composition, and
    // recomposition does not restart it. If the composable leaves composition first, the coroutine
    // is cancelled and onDone is never called.
    LaunchedEffect(Unit) {
        // Let the black background breathe for 300ms before movement starts.
        delay(300)

        // ── Logo animation ────────────────────────────────────────────────────
        // Run "hush" and "tv." concurrently inside a coroutineScope; it returns
        // once every child animation has finished.
        coroutineScope {
            // No spec is passed here, so these three use the default spring and have no fixed
            // duration. The rest of the timeline is 300 + 1200 + 400 + 300 + 400 = 2600ms on top
            // of the spring time.
            launch { hushAlpha.animateTo(1f) }
            launch { logoScale.animateTo(1f) }
            launch { tvAlpha.animateTo(1f) }
        }

        // ── Loading bar — fills over 1200ms after the logo animation ends ─────
        barProgress.animateTo(1f, tween(durationMillis = 1200, easing = LinearEasing))

        // ── Tagline appears once the bar finishes ─────────────────────────────
        tagAlpha.animateTo(1f, tween(durationMillis = 400))

        // ── Hold briefly, then fade the whole splash out ──────────────────────
        delay(300)
        // rootAlpha sits on the outermost Box, so it fades the glow, logo, tagline and bar
        // together.
        rootAlpha.animateTo(0f, tween(durationMillis = 400))

        // The flag is set before the callback, so the next composition emits nothing even if the
        // caller keeps this composable in the tree.
        done = true
        onDone()
    }

    // The remember calls above still run on this path, so the animation state is kept while
    // nothing is drawn.
    if (done) return

    // ── Layout ────────────────────────────────────────────────────────────────
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(bgBlack)
            .alpha(rootAlpha.value),
        contentAlignment = Alignment.Center,
    ) {
        // Soft radial glow behind the logo
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    Brush.radialGradient(
                        colors = listOf(cyanGlow08, Color.Transparent),
                        radius = 800f,
                    )
                )
        )

        // The parent's Center alignment places this column in the middle of the screen.
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center,
        ) {
            // Logo: "hush" in white + "tv." in cyan, kept on one line.
            Row(
                modifier = Modifier.scale(logoScale.value),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The two words are separate Text elements so that each can carry its own alpha.
                Text(
                    text = "hush",
                    fontFamily = inter,
                    fontWeight = FontWeight.Black,
                    fontSize = 88.sp,
                    letterSpacing = (-2.7).sp,
                    color = Color.White,
                    modifier = Modifier.alpha(hushAlpha.value),
                )
                Text(
                    text = "tv.",
                    fontFamily = inter,
                    fontWeight = FontWeight.Black,
                    fontSize = 88.sp,
                    letterSpacing = (-2.7).sp,
                    color = cyan,
                    modifier = Modifier.alpha(tvAlpha.value),
                )
            }

            // Alpha does not change layout, so the tagline reserves its space from the start and
            // the logo does not shift when the tagline appears.
            Spacer(Modifier.height(20.dp))

            Text(
                text = "Your Stream. Your Way.",
                fontFamily = inter,
                fontWeight = FontWeight.Normal,
                fontSize = 14.sp,
                letterSpacing = 1.8.sp,
                color = textMuted,
                modifier = Modifier.alpha(tagAlpha.value),
            )
        }

        // ── Loading bar across the bottom of the screen ───────────────────────
        Box(
            modifier = Modifier
                .align(Alignment.BottomStart)
                .fillMaxWidth(barProgress.value)
                .height(2.dp)
                .background(cyan),
        )
    }
}

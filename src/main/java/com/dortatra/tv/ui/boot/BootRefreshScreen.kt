/*
 * Runs the startup refresh and shows its progress, then hands control back through `onDone`. Both
 * screen variants keep the same three state holders: progress fraction, step label and connection
 * flag. They pass setters for these into `runBootRefresh`, which walks an ordered list of labelled
 * steps. The steps share results through atomic references: the connect step's category lists feed
 * the three loading steps, and all of those feed the home-building step. `trimCoilCache` prunes
 * the image disk cache by deleting files oldest first until it fits a size budget.
 */
package com.dortatra.tv.ui.boot

import android.content.Context
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dortatra.tv.data.DeviceClass
import com.dortatra.tv.data.LastProfileStore
import com.dortatra.tv.data.LocalIsLiteMode
import com.dortatra.tv.data.MediaCard
import com.dortatra.tv.data.PlaylistStore
import com.dortatra.tv.data.ThemedMatchCache
import com.dortatra.tv.data.XtreamCategory
import com.dortatra.tv.ui.DortaTraLogo
import com.dortatra.tv.ui.theme.bgBlack
import com.dortatra.tv.ui.theme.borderSlate
import com.dortatra.tv.ui.theme.cyan
import com.dortatra.tv.ui.theme.inter
import com.dortatra.tv.ui.theme.textMuted
import com.dortatra.tv.ui.theme.textSecondary
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withTimeoutOrNull
import java.io.File
import java.util.concurrent.atomic.AtomicReference

/**
 * Runs once per start: refreshes the caches and preloads the last account's catalogue, showing each step,
 * then calls [onDone]. Low-RAM devices and the lite mode get the plain screen.
 */
@Composable
fun BootRefreshScreen(onDone: () -> Unit) {
    val ctx = LocalContext.current
    // Lite mode or a low-RAM device gets the plain progress bar. Other devices get the version
    // with the logo, an animated bar and a connection dot.
    if (LocalIsLiteMode.current || DeviceClass.isLowRam(ctx)) BootRefreshScreenLite(onDone) else BootRefreshScreenPro(onDone)
}

@Composable
private fun BootRefreshScreenLite(onDone: () -> Unit) {
    val ctx = LocalContext.current
    val progress = remember { mutableStateOf(0f) }
    val stepLabel = remember { mutableStateOf("Starting…") }
    val gcoreConnected = remember { mutableStateOf(false) }
    // `onDone` is called only after every step has finished. If the screen leaves composition
    // first, the effect is cancelled and `onDone` is not reached.
    LaunchedEffect(Unit) {
        runBootRefresh(
            ctx,
            BootRefreshScreenBootRefreshScreenLiteClosure1x1x1(progress),
            BootRefreshScreenBootRefreshScreenLiteClosure1x1x2(stepLabel),
            BootRefreshScreenBootRefreshScreenLiteClosure1x1x3(gcoreConnected),
        )
        onDone()
    }
    Column(
        Modifier.fillMaxSize().background(bgBlack),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(stepLabel.value, color = textSecondary, fontSize = 16.sp, fontFamily = inter)
        Spacer(Modifier.height(12.dp))
        // The lambda form reads progress when drawing, so an update redraws the bar without
        // recomposing the column.
        LinearProgressIndicator(
            progress = { progress.value },
            modifier = Modifier.width(320.dp),
            color = cyan,
            trackColor = borderSlate,
        )
    }
}

@Composable
private fun BootRefreshScreenPro(onDone: () -> Unit) {
    val ctx = LocalContext.current
    val progress = remember { mutableStateOf(0f) }
    val stepLabel = remember { mutableStateOf("Starting…") }
    val gcoreConnected = remember { mutableStateOf(false) }
    // Animates toward each new fraction, so the jumps between steps, such as from 0.25 to 0.375,
    // glide instead of snapping.
    val shown by animateFloatAsState(progress.value, label = "boot-progress")
    LaunchedEffect(Unit) {
        runBootRefresh(
            ctx,
            BootRefreshScreenBootRefreshScreenProClosure1x1x1(progress),
            BootRefreshScreenBootRefreshScreenProClosure1x1x2(stepLabel),
            BootRefreshScreenBootRefreshScreenProClosure1x1x3(gcoreConnected),
        )
        onDone()
    }
    Box(Modifier.fillMaxSize().background(bgBlack), contentAlignment = Alignment.Center) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            DortaTraLogo(fontSize = 56.sp)
            Spacer(Modifier.height(28.dp))
            Box(Modifier.width(420.dp).height(4.dp).background(borderSlate, RoundedCornerShape(2.dp))) {
                // The fill is a fraction of the 420 dp track; for example, 0.5 fills 210 dp.
                Box(Modifier.fillMaxWidth(shown).height(4.dp).background(cyan, RoundedCornerShape(2.dp)))
            }
            Spacer(Modifier.height(16.dp))
            Text(stepLabel.value, color = textSecondary, fontSize = 16.sp, fontFamily = inter)
            Spacer(Modifier.height(10.dp))
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The dot and its text turn cyan once the connect step reports that the provider
                // answered.
                Box(Modifier.size(8.dp).background(if (gcoreConnected.value) cyan else textMuted, CircleShape))
                Spacer(Modifier.width(8.dp))
                Text(
                    if (gcoreConnected.value) "Connected to your provider" else "Connecting…",
                    color = textMuted, fontSize = 13.sp, fontFamily = inter,
                )
            }
        }
    }
}

/**
 * The boot refresh of the last account: clears the caches, loads its categories (reporting [onGcoreConnected]
 * when the provider answers), preloads the first live, movie and series categories, and builds the home
 * rails from them, then matches the themed lists against the library. Each step is bounded in time and its
 * failures are ignored. Without an account, nothing runs.
 */
internal suspend fun runBootRefresh(
    ctx: Context,
    onProgress: (Float) -> Unit,
    onStep: (String) -> Unit,
    onGcoreConnected: () -> Unit,
) {
    // Null when no last profile is saved or its playlist is no longer stored.
    val playlist = LastProfileStore.load(ctx)?.let { PlaylistStore.find(ctx, it) }
    if (playlist == null) {
        // Without an account, the bar jumps straight to full and no step label is shown. The
        // caller still calls `onDone` afterwards.
        onProgress(1f)
        return
    }
    // These holders pass results from one step to the next. They start empty, so if a loading step
    // fails or times out, later steps read empty lists instead of stale or missing data.
    val liveCats = AtomicReference<List<XtreamCategory>?>(emptyList())
    val movieCats = AtomicReference<List<XtreamCategory>?>(emptyList())
    val seriesCats = AtomicReference<List<XtreamCategory>?>(emptyList())
    val liveByCat = AtomicReference<Map<String, List<MediaCard>>?>(emptyMap())
    val moviesByCat = AtomicReference<Map<String, List<MediaCard>>?>(emptyMap())
    val seriesByCat = AtomicReference<Map<String, List<MediaCard>>?>(emptyMap())
    // The steps run strictly in list order, because later steps read what earlier ones stored.
    val steps = listOf(
        BootStep("Clearing caches") { coroutineScope { BootRefreshScreenRunBootRefreshClosure2x1x1(ctx).invoke(this) } },
        BootStep("Connecting to your provider") {
            coroutineScope {
                BootRefreshScreenRunBootRefreshClosure2x2x1(liveCats, movieCats, seriesCats, onGcoreConnected, playlist).invoke(this)
            }
        },
        BootStep("Loading live TV") {
            coroutineScope { BootRefreshScreenRunBootRefreshClosure2x3x1(liveCats, playlist, liveByCat).invoke(this) }
        },
        BootStep("Loading movies") {
            coroutineScope { BootRefreshScreenRunBootRefreshClosure2x4x1(movieCats, playlist, moviesByCat).invoke(this) }
        },
        BootStep("Loading series") {
            coroutineScope { BootRefreshScreenRunBootRefreshClosure2x5x1(seriesCats, playlist, seriesByCat).invoke(this) }
        },
        BootStep("Building your home") {
            coroutineScope {
                BootRefreshScreenRunBootRefreshClosure2x6x1(
                    playlist, liveCats, movieCats, seriesCats, liveByCat, moviesByCat, seriesByCat, ctx,
                ).invoke(this)
            }
        },
        BootStep("Refreshing your requests") { coroutineScope { BootRefreshScreenRunBootRefreshClosure2x7x1().invoke(this) } },
        BootStep("Matching your themed lists") {
            coroutineScope {
                // Matching runs only when the first call returns true within 5 seconds. A timeout
                // yields null and skips it, so this step can take up to about 10 seconds.
                if (withTimeoutOrNull(5000L, BootRefreshScreenRunBootRefreshClosure2x9x1x1(ctx, playlist)) == true) {
                    // `join` waits for the priming job, bounded by its own 5 second limit.
                    withTimeoutOrNull(5000L) { ThemedMatchCache.primeAsync(ctx, playlist).join() }
                }
            }
        },
    )
    // Each step publishes its label, runs, and then reports progress as completed over total. With
    // 8 steps, the third gives 3/8 = 0.375, and the last gives exactly 1.
    steps.forEachIndexed { i, step ->
        onStep(step.label)
        // A failed step is ignored, and the next one still runs.
        runCatching { step.action() }
        onProgress((i + 1f) / steps.size)
    }
}

/** Keeps Coil's disk cache under its budget (smaller on low-RAM devices) by deleting the oldest files first. */
internal fun trimCoilCache(ctx: Context) {
    // Without a cache directory there is nothing to trim.
    val dir = File(ctx.cacheDir, "image_cache").takeIf { it.isDirectory } ?: return
    // Sorting by last-modified time puts the oldest files first, so they are deleted first.
    val files = dir.walkTopDown().filter(BootRefreshScreenTrimCoilCacheFilesClosure1x1).sortedBy { it.lastModified() }.toList()
    // `shl 20` multiplies by 1,048,576, giving budgets of 64 MiB or 192 MiB.
    val budget = if (DeviceClass.isLowRam(ctx)) 64L shl 20 else 192L shl 20
    var total = files.sumOf { it.length() }
    for (f in files) {
        // For example, with 200 MiB cached and a 192 MiB budget, the oldest files are removed
        // until the running total is at or below 192 MiB.
        if (total <= budget) break
        total -= f.length()
        f.delete()
    }
}

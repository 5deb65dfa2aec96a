package com.dortatra.tv.ui.diagnostics

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

/**
 * Returns a setter that stores the live value and raises the session peak
 * whenever the new value exceeds it.
 */
@Composable
internal fun PeakTracker(
    live: MutableState<Float>,
    peak: MutableState<Float>,
): (Float) -> Unit =
    remember(live, peak) {
        { bps ->
            live.value = bps
            if (bps > peak.value) peak.value = bps
        }
    }

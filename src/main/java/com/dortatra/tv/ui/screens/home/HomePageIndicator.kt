/*
 * Draws a vertical page indicator for the home screen, and only when there are at least two pages.
 * It finds the current page by key and shows one dot per page, with the matching dot drawn larger
 * and in cyan. Above and below the dots are fixed arrow slots, and each shows an arrow only when a
 * page exists in that direction. PageDot animates its size and colour whenever its active flag
 * flips, so changing currentPage shrinks the old dot while the new one grows.
 */
package com.dortatra.tv.ui.screens.home

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.dortatra.tv.ui.theme.cyan

/**
 * Right-hand page indicator: a dot per page plus up/down arrows
 * hinting at the neighbouring pages.
 */
@Composable
fun HomePageIndicator(
    pages: List<HomePage>,
    currentPage: String,
    modifier: Modifier = Modifier
) {
    // An empty or single-page list has no neighbouring page to hint at, so nothing is composed at
    // all.
    if (pages.size < 2) return

    // An unmatched key gives -1, which is coerced to 0 so the first dot is highlighted; for
    // example, keys [a, b, c] with "x" give index 0, with canGoUp false and canGoDown true.
    val index = pages.indexOfFirst { it.key == currentPage }.coerceAtLeast(0)
    val canGoUp = index > 0
    val canGoDown = index < pages.lastIndex

    Column(
        modifier = modifier.padding(end = 20.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.End
    ) {
        // Up hint
        Box(
            modifier = Modifier.size(28.dp),
            contentAlignment = Alignment.Center
        ) {
            // The surrounding 28 dp Box stays even when the arrow is hidden, so the dots never
            // shift up or down as arrows appear or disappear.
            if (canGoUp) {
                Icon(
                    imageVector = Icons.Default.KeyboardArrowUp,
                    contentDescription = null,
                    modifier = Modifier.size(22.dp),
                    tint = Color(0x80FFFFFF)
                )
            }
        }

        // Dots are matched by position against the resolved index, so exactly one dot is active
        // even if keys repeat.
        pages.forEachIndexed { i, page ->
            PageDot(label = page.label, active = i == index)
        }

        // Down hint
        Box(
            modifier = Modifier.size(28.dp),
            contentAlignment = Alignment.Center
        ) {
            if (canGoDown) {
                Icon(
                    imageVector = Icons.Default.KeyboardArrowDown,
                    contentDescription = null,
                    modifier = Modifier.size(22.dp),
                    tint = Color(0x80FFFFFF)
                )
            }
        }
    }
}

@Composable
private fun PageDot(label: String, active: Boolean) {
    // Over 220 ms the dot moves between 8 dp and 14 dp, and the colour below uses the same
    // duration so the two changes stay in step.
    val size by animateDpAsState(
        targetValue = if (active) 14.dp else 8.dp,
        animationSpec = tween(220),
        label = "page-dot-size"
    )
    val bg by animateColorAsState(
        targetValue = if (active) cyan else Color(0x66FFFFFF),
        animationSpec = tween(220),
        label = "page-dot-bg"
    )
    Box(
        modifier = Modifier
            .size(size)
            .clip(CircleShape)
            .background(bg)
    )
}

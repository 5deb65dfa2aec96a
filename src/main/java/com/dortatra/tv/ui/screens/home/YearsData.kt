package com.dortatra.tv.ui.screens.home

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import com.dortatra.tv.data.HushDecadeYears

/**
 * Rail rows for the Home left rail, one per decade, newest first.
 *
 *  • Each row shows the decade's label and subtitle, with the decade's
 *    first year as [MovieYear.year].
 *  • The hero backdrop comes from the decade's backdrop URL, and the
 *    decade title is used as [MovieYear.eyebrowOverride].
 *
 * Decade data lives in [com.dortatra.tv.data.HushDecadeYears].
 */
@Composable
fun rememberMovieYears(): List<MovieYear> = remember {
    HushDecadeYears.all.reversed().map { d ->
        MovieYear(
            year = d.startYear,
            label = d.label,
            blurb = d.subtitle,
            accent = d.accent,
            textColor = Color(0xFF0B1220),
            eyebrowColor = Color(0xFF05080F),
            backdrop = d.heroBackdropUrl,
            backdropFallback = null,
            eyebrowOverride = d.title,
            taglineOverride = null,
        )
    }
}

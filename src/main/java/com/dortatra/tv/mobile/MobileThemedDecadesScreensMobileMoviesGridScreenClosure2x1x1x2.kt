package com.dortatra.tv.mobile

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import com.dortatra.tv.data.ThemedHeroMetaCache

// Hero item of the movies grid. Renders the shared [MobileDetailHero]
// for whichever card is focused, preferring the cached hero metadata
// and falling back to the entry's own fields and [fallbackBackdrop].
internal class MobileThemedDecadesScreensMobileMoviesGridScreenClosure2x1x1x2(
    private val eyebrow: String,
    private val title: String,
    private val accent: Color,
    private val fallbackBackdrop: String?,
    private val focused: MovieGridEntry?,
    private val matches: List<MovieGridEntry>,
    private val ready: Boolean,
    private val heroMeta: MutableState<ThemedHeroMetaCache.Meta?>,
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        val heroTitle = heroMeta.value?.backdropUrl
            ?: heroMeta.value?.posterUrl
            ?: fallbackBackdrop
        val heroFocused = focused?.title
        val heroYear = heroMeta.value?.year ?: focused?.year
        // Ratings below 0.1 count as missing.
        val heroRating = heroMeta.value?.voteAverage?.takeIf { it >= 0.1 }
        val heroRuntime = heroMeta.value?.runtimeMinutes?.takeIf { it > 0 }
        val heroOverview = heroMeta.value?.overview
        MobileDetailHero(
            eyebrow,
            title,
            accent,
            heroTitle,
            heroFocused,
            heroYear,
            heroRating,
            heroRuntime,
            heroOverview,
            matches.size,
            ready
        )
    }

}

package com.dortatra.tv.mobile

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.navigation.NavController

// Header item of the movies grid: renders [MobileBackHeader] for
// [title] in the [accent] colour.
internal class MobileThemedDecadesScreensMobileMoviesGridScreenClosure2x1x1x1(
    private val nav: NavController,
    private val title: String,
    private val accent: Color,
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        MobileBackHeader(nav, title, accent)
    }

}

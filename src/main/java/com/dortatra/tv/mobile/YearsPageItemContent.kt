package com.dortatra.tv.mobile

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavController
import com.dortatra.tv.ui.screens.home.MovieYear
import kotlin.jvm.internal.Lambda
import kotlin.jvm.functions.Function4

class YearsPageItemContent(
    private val items: List<MovieYear>,
    private val navController: NavController,
    private val playlistId: String
) : Lambda<kotlin.Unit>(4), Function4<LazyItemScope, Int, Composer, Int, kotlin.Unit> {
    override fun invoke(
        p1: LazyItemScope,
        p2: Int,
        p3: Composer,
        p4: Int
    ) {
        var dirty = p4
        val scope = p1
        val index = p2
        val composer = p3
        sourceInformation(composer, "C152@7074L22:LazyDsl.kt#428nma")
        // Record which parameters changed so the item can be skipped when nothing did
        if ((p4 and 0b0110 == 0)) dirty = dirty or (if (composer.changed(scope)) 0b0100 else 0b0010)
        if ((p4 and 0b00110000 == 0)) dirty = dirty or (if (composer.changed(index)) 0b00100000 else 0b00010000)
        if ((dirty and 0b10010011 == 0b10010010) && composer.skipping) composer.skipToGroupEnd()
        else {
            if (isTraceInProgress()) traceEventStart(-632812321, dirty, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:152)")
            val year = items[index]
            composer.startReplaceGroup(-965142685)
            // Reuse the remembered click handler unless its inputs changed
            composer.startReplaceGroup(-1000957101)
            val inputsChanged = composer.changedInstance(navController) or composer.changed(playlistId) or
                composer.changed(year)
            var remembered = composer.rememberedValue()
            if (inputsChanged || remembered == Composer.Empty) {
                remembered = YearsPageClick(navController, playlistId, year)
                composer.updateRememberedValue(remembered)
            }
            @Suppress("UNCHECKED_CAST")
            val onClick = remembered as () -> kotlin.Unit
            composer.endReplaceGroup()
            BackdropCard(
                label = year.searchKeyword,
                description = year.tagline,
                imageUrl = year.backdropUrl,
                accent = year.accent,
                onClick = onClick,
                composer = composer,
                changed = 0
            )
            composer.endReplaceGroup()
            if (isTraceInProgress()) traceEventEnd()
        }
    }
}

package com.dortatra.tv.mobile

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavController
import com.dortatra.tv.data.ThemedList

class ThemeItemContent(
    private val items: List<Any?>,
    private val nav: NavController,
    private val playlistId: String,
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int,
    ) {
        var `$dirty` = changed
        sourceInformation(composer, "C152@7074L22:LazyDsl.kt#428nma")
        if ((`$dirty` and 0b0110) == 0) {
            `$dirty` = `$dirty` or if (composer.changed(scope)) 0b0100 else 0b0010
        }
        if ((`$dirty` and 0b00110000) == 0) {
            `$dirty` = `$dirty` or if (composer.changed(index)) 0b00100000 else 0b00010000
        }
        if ((`$dirty` and 0b10010011) == 0b10010010 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(-632812321, `$dirty`, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:152)")
            }
            val item = items[index]
            composer.startReplaceGroup(-1826415983)
            val theme = item as ThemedList
            // The click action is remembered per nav, playlist and theme.
            composer.startReplaceGroup(-1444383440)
            val invalid = composer.changedInstance(nav) or composer.changed(playlistId) or composer.changedInstance(theme)
            var onClick = composer.rememberedValue()
            if (invalid || onClick === Composer.Empty) {
                onClick = ThemeClickAction(nav, playlistId, theme)
                composer.updateRememberedValue(onClick)
            }
            composer.endReplaceGroup()
            BackdropCard(
                title = theme.title,
                subtitle = theme.subtitle,
                backdropUrl = theme.heroBackdropUrl,
                accent = theme.accent,
                onClick = onClick as () -> Unit,
                composer = composer,
                `$changed` = 0,
            )
            composer.endReplaceGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
    }

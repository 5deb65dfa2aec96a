package com.dortatra.tv.mobile

import android.net.Uri
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavController
import com.dortatra.tv.ui.screens.home.MovieCollection

public class MobileHomeScreenCollectionsPageMobileInvokeInlinedItemsDefaultClosure1x1x4(
    private val items: List<*>,
    private val nav: NavController,
    private val playlistId: String,
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int
    ) {
        sourceInformation(composer, "C152@7074L22:LazyDsl.kt#428nma")
        var dirty: Int = changed
        if ((changed and 0x6) == 0) {
            dirty = dirty or (if (composer.changed(scope)) 0x4 else 0x2)
        }
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if (composer.changed(index)) 0x20 else 0x10)
        }
        if ((dirty and 0x93) != 0x92 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    -632812321,
                    dirty,
                    -1,
                    "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:152)"
                )
            }
            val col = items[index] as MovieCollection
            composer.startReplaceGroup(-2070154079)
            composer.startReplaceGroup(2011437127)
            // Rebuild the click handler only when its captured values change
            val invalid = composer.changedInstance(nav) or composer.changed(playlistId) or composer.changed(col)
            var remembered = composer.rememberedValue()
            if (invalid || remembered === Composer.Empty) {
                remembered = {
                    nav.navigate(
                        "mcollection/$playlistId/${col.tmdbCollectionId}/${
                            Uri.encode(
                                col.displayName
                            )
                        }"
                    )
                }
                composer.updateRememberedValue(remembered)
            }
            @Suppress("UNCHECKED_CAST")
            val onClick = remembered as () -> Unit
            composer.endReplaceGroup()
            BackdropCard(
                col.displayName,
                col.tagline,
                col.backdropUrl,
                col.accent,
                onClick,
                composer,
                0,
            )
            composer.endReplaceGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}

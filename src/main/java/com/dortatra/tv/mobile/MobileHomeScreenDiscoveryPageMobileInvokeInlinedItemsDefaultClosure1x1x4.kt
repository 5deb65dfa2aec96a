package com.dortatra.tv.mobile

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavController
import com.dortatra.tv.ui.screens.home.DiscoveryCard
import kotlin.jvm.functions.Function4
import kotlin.jvm.internal.Lambda

class MobileHomeScreenDiscoveryPageMobileInvokeInlinedItemsDefaultClosure1x1x4(private val items: List<DiscoveryCard>, private val nav: NavController, private val playlistId: String) : Lambda<Unit>(4), Function4<LazyItemScope, Int, Composer, Int, Unit>{

	override fun invoke(row: LazyItemScope, index: Int, composer: Composer, changed: Int)
	{
		return sourceInformation(composer, "C152@7074L22:LazyDsl.kt#428nma")
        .let {
            // Change flags: 0b0110 covers the row scope, 0b00110000 the index
            var _dirty = changed
            if ((changed and 0b0110) == 0) {
                _dirty = _dirty or (if (composer.changed(row)) 0b0100 else 0b0010)
            }
            if ((changed and 0b00110000) == 0) {
                _dirty = _dirty or (if (composer.changed(index)) 0b00100000 else 0b00010000)
            }
            if (_dirty and 0b010010011 == 0b010010010 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                if (isTraceInProgress()) {
                    traceEventStart(-632812321, _dirty, -1,
                        "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:152)")
                }
                val card = items[index]
                composer.startReplaceGroup(-1328053515)
                composer.startReplaceGroup(-2121049612)
                // Rebuild the click handler only when one of its inputs changed
                val invalid = composer.changedInstance(card) or composer.changedInstance(nav) or composer.changed(playlistId)
                val value = composer.rememberedValue()
                val value2: Any?
                if (invalid || value === Composer.Empty) {
                    val action = {
                        val tab = if (card.type == "series") "series" else "movie"
                        nav.navigate("mbrowse/$playlistId/$tab")
                    }
                    composer.updateRememberedValue(action)
                    value2 = action
                } else {
                    value2 = value
                }
                composer.endReplaceGroup()
                MobileDiscoveryCard(card, value2 as Function0<Unit>, composer, 0)
                composer.endReplaceGroup()
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
            Unit
	    }
	}
}

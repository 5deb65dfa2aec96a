package com.dortatra.tv.mobile

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavController
import com.dortatra.tv.ui.screens.home.Genre
import kotlin.jvm.functions.Function4
import kotlin.jvm.internal.Lambda

class MobileHomeScreenGenresPageMobileInvokeInlinedItemsDefaultClosure1x1x4(private val items:List<Genre>,private val nav:NavController,private val playlistId:String,private val kind:String) : Lambda<Unit>(4), Function4<LazyItemScope, Int, Composer, Int, Unit> {

	override fun invoke(row : LazyItemScope, index : Int, composer : Composer, changed : Int) {
	sourceInformation(composer, "C152@7074L22:LazyDsl.kt#428nma")
	    // Change flags: 0b0110 covers the row scope, 0b00110000 the index
	    var _dirty = changed
	    if ((changed and 0b0110) == 0) _dirty = _dirty or (if (composer.changed(row)) 0b0100 else 0b0010)
	    if ((changed and 0b00110000) == 0) _dirty = _dirty or (if (composer.changed(index)) 0b00100000 else 0b00010000)
	    if (_dirty and 0b010010011 == 0b010010010 && composer.skipping) {
	        composer.skipToGroupEnd()
	    }
	    else {
	        if (isTraceInProgress()) {
	            traceEventStart(-632812321, _dirty, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:152)")
	        }
	        val genre = items[index]
	        composer.startReplaceGroup(128922293)
	        val name = genre.displayName
	        val tagline = genre.tagline
	        val backdrop = genre.backdropUrl
	        val accent = genre.accent
	        composer.startReplaceGroup(-1658403141)
	        // Rebuild the click handler only when one of its inputs changed
	        val invalid = composer.changed(genre) or composer.changedInstance(nav) or composer.changed(playlistId) or composer.changed(kind)
	        val it1 = composer.rememberedValue()
	        val value: Any?
	        if (invalid || it1 === Composer.Empty) {
	            val it2 = {
	                val catId = genre.xtreamCategoryId
	                if (catId?.isNotBlank() ?: false) {
	                    nav.navigate("mbrowse/$playlistId/$kind?catId=$catId")
	                } else {
	                    nav.navigate("mbrowse/$playlistId/$kind")
	                }
	            }
	            composer.updateRememberedValue(it2)
	            value = it2
	        } else {
	            value = it1
	        }
	        composer.endReplaceGroup()
	        BackdropCard(name, tagline, backdrop, accent, value as Function0<Unit>, composer, 0)
	        composer.endReplaceGroup()
	        if (isTraceInProgress()) {
	            traceEventEnd()
	        }
	    }
	}
}

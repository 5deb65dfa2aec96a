/*
 * Maps a genre to its id and returns it as Any? through the one-argument function interface.
 */
package com.dortatra.tv.mobile

import com.dortatra.tv.ui.screens.home.Genre
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

internal object MobileHomeScreenGenresPageMobileClosure1x1x2 : Lambda<Any?>(1), Function1<Genre,Any?>{
	override fun invoke(it: Genre): Any? {
	    return it.id
	}
}

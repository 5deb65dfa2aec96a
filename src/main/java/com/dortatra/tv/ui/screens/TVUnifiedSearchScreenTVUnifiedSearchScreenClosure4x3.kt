/*
 * Identity function on Int: it returns its argument unchanged, so 7 gives 7.
 */
package com.dortatra.tv.ui.screens

internal object TVUnifiedSearchScreenTVUnifiedSearchScreenClosure4x3 : (Int) -> Int { override fun invoke(i: Int): Int = i }

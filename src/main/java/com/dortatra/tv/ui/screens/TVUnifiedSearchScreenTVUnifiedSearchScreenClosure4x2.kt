/*
 * Maps each Int to itself unchanged; for example, 3 gives 3.
 */
package com.dortatra.tv.ui.screens

internal object TVUnifiedSearchScreenTVUnifiedSearchScreenClosure4x2 : (Int) -> Int { override fun invoke(i: Int): Int = i }

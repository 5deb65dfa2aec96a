/*
 * Returns the given ThemedList's id, typed as Any? to fit a generic per-item key function.
 */
package com.dortatra.tv.ui.screens

import com.dortatra.tv.data.ThemedList

internal object TVThemedCatalogScreenTVThemedCatalogScreenClosure3x1x2x1x1 : (ThemedList) -> Any? {
    override fun invoke(t: ThemedList) = t.id
}

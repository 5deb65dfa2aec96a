/*
 * Maps each themed list to its id, returned as Any? for generic callers.
 */
package com.dortatra.tv.mobile

import com.dortatra.tv.data.ThemedList

internal object ThemeIdSelector : Function1<ThemedList, Any?> {
    override fun invoke(it: ThemedList,): Any? = it.id
}

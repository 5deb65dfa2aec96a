/*
 * Extracts category_id from an XtreamCategory and returns it typed as Any?.
 */
package com.dortatra.tv.ui.screens

import com.dortatra.tv.data.XtreamCategory

internal object TVSettingsScreenTVSettingsScreenClosure2x2x1x18 : (XtreamCategory) -> Any? {
    override fun invoke(it: XtreamCategory): Any? = it.category_id
}

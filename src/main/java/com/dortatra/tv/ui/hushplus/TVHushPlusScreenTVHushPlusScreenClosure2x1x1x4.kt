/*
 * Key selector for add-on items: each HushAddon is keyed by its key.
 */
package com.dortatra.tv.ui.hushplus

internal object TVHushPlusScreenTVHushPlusScreenClosure2x1x1x4 : (HushAddon) -> Any {
    override fun invoke(addon: HushAddon): Any {
        return addon.key
    }
}

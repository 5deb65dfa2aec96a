/*
 * Toggles one category's lock in PinStore, but only while a PIN is set. Without a PIN, the call
 * does nothing.
 */
package com.dortatra.tv.ui.screens

import android.content.Context
import androidx.compose.runtime.MutableState
import com.dortatra.tv.data.PinStore
import com.dortatra.tv.data.XtreamCategory

internal class TVSettingsScreenTVSettingsScreenClosure2x2x1x19x1x1(private val ctx: Context, private val cat: XtreamCategory, private val hasPin: MutableState<Boolean>, private val lockedIds: MutableState<Set<String>>) : Function0<Unit> {
    override fun invoke() {
        if (!hasPin.value) return
        PinStore.toggleLock(ctx, cat.category_id)
        // The set is re-read from storage instead of edited locally, so state always matches
        // PinStore.
        lockedIds.value = PinStore.lockedCategoryIds(ctx)
    }
}

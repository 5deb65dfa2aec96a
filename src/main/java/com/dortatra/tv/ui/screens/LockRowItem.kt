/*
 * Adds one lazy-list row per category that toggles whether the category is locked for the active
 * profile, saving the set through AppPrefs and then copying it into lockedIds so the rows
 * recompose.
 */
package com.dortatra.tv.ui.screens

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import com.dortatra.tv.data.XtreamCategory

internal fun LazyListScope.LockRowItem(
    items: List<XtreamCategory>,
    ctx: Context,
    lockedIds: MutableState<Set<String>>,
    hasPin: MutableState<Boolean>,
) {
    // Rows are keyed by category_id, so a row keeps its identity when the list changes.
    items(items, key = { it.category_id }) { c ->
        val locked = c.category_id in lockedIds.value
        LockRow(name = c.category_name, locked = locked, enabled = hasPin.value, onToggle = {
            val p = AppPrefs.activeProfileId(ctx)
            val ids = AppPrefs.lockedCategoryIds(ctx, p)
            if (c.category_id in ids) {
                AppPrefs.setLockedCategoryIds(ctx, p, ids - c.category_id)
            } else {
                // Locking a category without a PIN sets a default one first.
                if (!hasPin.value) {
                    AppPrefs.setParentalPin(ctx, "1234"); hasPin.value = true
                }
                AppPrefs.setLockedCategoryIds(ctx, p, ids + c.category_id)
            }
            lockedIds.value = AppPrefs.lockedCategoryIds(ctx, p)
        })
    }
}

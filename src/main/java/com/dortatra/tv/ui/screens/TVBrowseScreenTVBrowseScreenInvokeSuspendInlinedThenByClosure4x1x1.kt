package com.dortatra.tv.ui.screens

import com.dortatra.tv.data.MediaCard

import java.util.Comparator

/** Falls back to a case-insensitive title comparison when [base] sees two cards as equal. */
class TVBrowseScreenTVBrowseScreenInvokeSuspendInlinedThenByClosure4x1x1<T>(
    private val base: Comparator<T>,
) : Comparator<com.dortatra.tv.data.MediaCard> {
    @Suppress("UNCHECKED_CAST")
    override fun compare(
        a: com.dortatra.tv.data.MediaCard,
        b: com.dortatra.tv.data.MediaCard,
    ): Int {
        val primary = base.compare(a as T, b as T)
        if (primary != 0) return primary
        return a.title.lowercase().compareTo(b.title.lowercase())
    }
}

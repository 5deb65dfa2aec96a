package com.dortatra.tv.ui.screens

import com.dortatra.tv.data.MediaCard

import java.util.Comparator

/** Orders cards newest first by their added timestamp. */
class TVBrowseScreenTVBrowseScreenInvokeSuspendInlinedCompareByDescendingClosure4x1x1<T> : Comparator<T> {
    override fun compare(
        a: T,
        b: T,
    ): Int = compareValues((b as MediaCard).lastModified, (a as MediaCard).lastModified)
}

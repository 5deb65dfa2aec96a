package com.dortatra.tv.ui.requests

import com.dortatra.tv.data.ContentRequestApi

/** Newest first, by updated date, falling back to the created date when blank. */
class TVRequestsScreenTVRequestsScreenInvokeInlinedSortedByDescendingClosure11x1x1<T> :
    Comparator<ContentRequestApi.Request> {
    override fun compare(
        a: ContentRequestApi.Request,
        b: ContentRequestApi.Request,
    ): Int {
        val aT = a.updatedDate.ifBlank { a.createdDate }
        val bT = b.updatedDate.ifBlank { b.createdDate }
        return compareValues(bT, aT)
    }
}

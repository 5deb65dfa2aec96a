/*
 * Draws one card of a lazy requests row by taking the request at index from items, reading its
 * unseen state from RequestSeenStore and passing focus, click and long-press events back with that
 * request.
 */
package com.dortatra.tv.ui.requests

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalContext

import com.dortatra.tv.data.ContentRequestApi
import com.dortatra.tv.data.RequestSeenStore

@Composable
internal fun TVRequestsRowItem(
    scope: LazyItemScope,
    index: Int,
    items: List<ContentRequestApi.Request>,
    requests: List<ContentRequestApi.Request>,
    firstItemFocus: FocusRequester,
    onFocusedReqChange: (ContentRequestApi.Request?) -> Unit,
    onCardClick: (ContentRequestApi.Request) -> Unit,
    onLongPress: (ContentRequestApi.Request) -> Unit
) {
    // Throws if index is outside items.
    val req = items[index]
    // Marks the card first only when req is the same object as the head of requests, since ===
    // compares references.
    TVRequestHeroCard(
        req = req,
        first = (req === requests.firstOrNull()),
        firstItemFocus = firstItemFocus,
        unseen = RequestSeenStore.isUnseen(LocalContext.current, req),
        onFocus = { onFocusedReqChange(req) },
        onClick = { onCardClick(req) },
        onLongPress = { onLongPress(req) }
    )
}

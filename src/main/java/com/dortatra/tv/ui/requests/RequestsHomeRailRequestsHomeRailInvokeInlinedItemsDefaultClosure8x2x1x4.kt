/*
 * Draws the card for one request in a lazy list. It picks the request by index, reads whether it
 * is unseen, and passes open and hide callbacks to BackdropRequestCard. Hiding only writes the
 * request into the shared hideTargetState.
 */
package com.dortatra.tv.ui.requests

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.dortatra.tv.data.ContentRequestApi
import com.dortatra.tv.data.RequestSeenStore

class RequestsHomeRailRequestsHomeRailInvokeInlinedItemsDefaultClosure8x2x1x4(
    private val items: List<ContentRequestApi.Request>,
    private val ctx: Context,
    private val onOpen: (ContentRequestApi.Request) -> Unit,
    private val isTv: Boolean,
    private val hideTargetState: MutableState<ContentRequestApi.Request?>,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        val req = items[index]
        val unseen = RequestSeenStore.isUnseen(ctx, req)
        // Keyed on onOpen and req, so the callback is rebuilt only when either of them changes.
        val onOpenCb = remember(onOpen, req) { { onOpen(req) } }
        // Long press marks this request as the one to hide.
        val onHideCb = remember(req) {
            { hideTargetState.value = req }
        }
        BackdropRequestCard(
            req,
            unseen,
            onOpenCb,
            onHideCb,
            isTv,
        )
    }
}

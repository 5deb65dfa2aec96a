/*
 * Renders the list card at a given index and connects its three callbacks to BackdropPosterCard.
 * Focusing a card stores its request in focusedReq. Opening a card navigates to a detail route
 * built from playlistId and the request id. Removing a card only stores the request in
 * pendingRemoval and does not delete anything here.
 */
package com.dortatra.tv.ui.requests

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.navigation.NavController
import com.dortatra.tv.data.ContentRequestApi

class TVRequestsScreenTVRequestsScreenInvokeInlinedItemsIndexedDefaultClosure5x1x5x3x1x3(
    private val items: List<ContentRequestApi.Request>,
    private val firstCardFocus: FocusRequester,
    private val focusedReq: MutableState<ContentRequestApi.Request?>,
    private val nav: NavController,
    private val playlistId: String,
    private val pendingRemoval: MutableState<ContentRequestApi.Request?>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val req = items[index]
        // Only the first card takes the initial focus.
        val modifier = if (index == 0) {
            Modifier.focusRequester(firstCardFocus)
        } else Modifier
        // Keying on req rebuilds the lambda when this index comes to hold a different request.
        val onFocus = remember(focusedReq, req) {
            { focusedReq.value = req }
        }
        // For playlistId "p1" and request id 7, the route is requestdetail/p1/7.
        val onOpen = remember(nav, playlistId, req) {
            { nav.navigate("requestdetail/$playlistId/${req.id}") }
        }
        // pendingRemoval is not a key, so the remembered lambda keeps the first state object it
        // captured.
        val onRemove = remember(req) {
            { pendingRemoval.value = req }
        }
        BackdropPosterCard(req, modifier, onFocus, onOpen, onRemove)
    }
}

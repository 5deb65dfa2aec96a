/*
 * Composes the row for one lazy-list index. It takes the request from items and asks
 * RequestSeenStore whether it is unseen. RequestRow then gets an open callback that marks the
 * request seen before calling onOpen, and a hide callback that writes the request into hideTarget.
 */
package com.dortatra.tv.ui.requests

import android.content.Context

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import com.dortatra.tv.data.ContentRequestApi
import com.dortatra.tv.data.RequestSeenStore

// Row for each request: opening marks it seen, the second action makes it the hide target.
class MyRequestsScreensMyRequestsListInvokeInlinedItemsDefaultClosure3x3x1x4(
  private val items: List<ContentRequestApi.Request>,
  private val ctx: Context,
  private val onOpen: (ContentRequestApi.Request) -> Unit,
  private val hideTarget: MutableState<ContentRequestApi.Request?>
) {
  @Composable
  operator fun invoke(scope: LazyItemScope, index: Int) {
    val r = items[index]
    val unseen = RequestSeenStore.isUnseen(ctx, r)
    // Keyed on ctx, r and onOpen, so the open lambda is rebuilt when any of them changes.
    val open: () -> Unit = remember(ctx, r, onOpen) {
      {
        RequestSeenStore.markSeen(ctx, r)
        onOpen(r)
      }
    }
    val hide: () -> Unit = remember(r) {
      { hideTarget.value = r }
    }
    RequestRow(
        r,
        unseen,
        open,
        hide,
    )
  }
}

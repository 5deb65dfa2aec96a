/*
 * Renders the requests stats header as a lazy-list item, passing RequestsStatsHeader the list held
 * in shared mutable state.
 */
package com.dortatra.tv.ui.requests

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import com.dortatra.tv.data.ContentRequestApi

// Stats header item shown above the request list.
internal class MyRequestsScreensMyRequestsListClosure3x3x1x1(
  private val requests: MutableState<List<ContentRequestApi.Request>>,
) {
  @Composable
  operator fun invoke(scope: LazyItemScope) {
    // Reading requests.value during composition makes the header recompose whenever that state is
    // replaced.
    RequestsStatsHeader(requests.value)
  }
}

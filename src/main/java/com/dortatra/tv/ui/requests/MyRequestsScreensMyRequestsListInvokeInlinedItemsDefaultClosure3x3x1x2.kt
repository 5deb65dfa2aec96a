/*
 * Turns a lazy-list index into an item key by applying the key function to the request at that
 * index.
 */
package com.dortatra.tv.ui.requests

import com.dortatra.tv.data.ContentRequestApi

class MyRequestsScreensMyRequestsListInvokeInlinedItemsDefaultClosure3x3x1x2(
  private val key: (ContentRequestApi.Request) -> Any,
  private val items: List<ContentRequestApi.Request>
) : (Int) -> Any {
  override operator fun invoke(index: Int): Any = this.key.invoke(this.items[index])
}

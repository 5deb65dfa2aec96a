/*
 * Turns a lazy-list index into a content type, possibly null, by applying contentType to the
 * request at that index.
 */
package com.dortatra.tv.ui.requests

import com.dortatra.tv.data.ContentRequestApi

class MyRequestsScreensMyRequestsListInvokeInlinedItemsDefaultClosure3x3x1x3(
  private val contentType: (ContentRequestApi.Request) -> Any?,
  private val items: List<ContentRequestApi.Request>
) : (Int) -> Any? {
  override operator fun invoke(index: Int): Any? = this.contentType.invoke(this.items[index])
}

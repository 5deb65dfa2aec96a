/*
 * Maps an index to the content type of the item at that index, which may be null.
 */
package com.dortatra.tv.ui.requests

class MultiEpisodePickerPhaseSeasonListInvokeInlinedItemsDefaultClosure2x1x1x3<T>(
  private val contentType: (T) -> Any?,
  private val items: List<T>,
) : (Int) -> Any? {
  override fun invoke(index: Int): Any? = contentType.invoke(items[index])
}

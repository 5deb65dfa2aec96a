/*
 * Maps an index to the key that the key function gives for the item at that index in items.
 */
package com.dortatra.tv.ui.requests

class MultiEpisodePickerPhaseSeasonListInvokeInlinedItemsDefaultClosure2x1x1x2<T>(
  private val key: (T) -> Any,
  private val items: List<T>,
) : (Int) -> Any {
  override fun invoke(index: Int): Any = key.invoke(items[index])
}

package com.dortatra.tv.ui.requests

/**
 * Maps an item index to the key of the item at that index in [items].
 */
class MultiEpisodePickerPhaseEpisodeCheckboxListInvokeInlinedItemsDefaultClosure3x1x2(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>,
) : Function1<Int, Any?> {

    override fun invoke(index: Int): Any? = key(items[index])
}

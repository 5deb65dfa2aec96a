package com.dortatra.tv.ui.requests

/**
 * Maps an item index to the content type of the item at that index in [items].
 */
class MultiEpisodePickerPhaseEpisodeCheckboxListInvokeInlinedItemsDefaultClosure3x1x3(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : Function1<Int, Any?> {

    override fun invoke(index: Int): Any? = contentType(items[index])
}

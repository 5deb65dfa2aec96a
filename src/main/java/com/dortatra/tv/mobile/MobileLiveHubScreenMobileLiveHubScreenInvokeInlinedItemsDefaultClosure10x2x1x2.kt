package com.dortatra.tv.mobile

// Maps an item index to the key of the item at that index.
class MobileLiveHubScreenMobileLiveHubScreenInvokeInlinedItemsDefaultClosure10x2x1x2(
    private val key: Function1<kotlin.Any?, kotlin.Any?>,
    private val items: List<kotlin.Any?>
) : Function1<kotlin.Int, kotlin.Any?> {
    /**
     * Index must be within items, otherwise get throws IndexOutOfBoundsException.
     */
    override fun invoke(index: Int): kotlin.Any? {
        return key.invoke(items.get(index))
    }
}

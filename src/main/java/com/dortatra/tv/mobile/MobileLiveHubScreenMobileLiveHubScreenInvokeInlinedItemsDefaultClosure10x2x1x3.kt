package com.dortatra.tv.mobile

// Maps an item index to the content type of the item at that index.
class MobileLiveHubScreenMobileLiveHubScreenInvokeInlinedItemsDefaultClosure10x2x1x3(
    private val contentType: Function1<kotlin.Any?, kotlin.Any?>,
    private val items: List<kotlin.Any?>
) : Function1<kotlin.Int, kotlin.Any?> {
    /**
     * Reads the same items list the key lookup uses, so index must be in range.
     */
    override fun invoke(index: Int): kotlin.Any? {
        return contentType.invoke(items.get(index))
    }
}

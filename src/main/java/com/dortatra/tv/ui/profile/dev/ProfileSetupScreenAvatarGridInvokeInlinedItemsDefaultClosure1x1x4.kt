package com.dortatra.tv.ui.profile.dev

/**
 * Dizindeki öğeyi [contentType] fonksiyonuna vererek içerik türünü üretir.
 *
 * @param contentType öğeden içerik türü üreten fonksiyon
 * @param items öğe listesi
 */
public class ProfileSetupScreenAvatarGridInvokeInlinedItemsDefaultClosure1x1x4(
    private val contentType: (Any?) -> Any?,
    private val items: List<*>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType.invoke(items[index])
}

package com.dortatra.tv.ui.profile.dev

/**
 * Dizindeki öğeyi [key] fonksiyonuna vererek öğe anahtarını üretir.
 *
 * @param key öğeden anahtar üreten fonksiyon
 * @param items öğe listesi
 */
public class ProfilePickerScreenProfilePickerScreenInvokeInlinedItemsDefaultClosure2x1x1x1x2(
    private val key: (Any?) -> Any?,
    private val items: List<*>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key.invoke(items[index])
}

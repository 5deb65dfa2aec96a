package com.dortatra.tv.ui.profile.dev

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

/**
 * Dizindeki öğeyi [span] fonksiyonuna vererek ızgaradaki kapladığı aralığı üretir.
 *
 * @param span öğeden aralık üreten fonksiyon
 * @param items öğe listesi
 */
public class ProfileSetupScreenAvatarGridInvokeInlinedItemsDefaultClosure1x1x3(
    private val span: (LazyGridItemSpanScope, Any?) -> GridItemSpan,
    private val items: List<*>,
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan {
        val avatar = items[index]
        return span.invoke(scope, avatar)
    }
}

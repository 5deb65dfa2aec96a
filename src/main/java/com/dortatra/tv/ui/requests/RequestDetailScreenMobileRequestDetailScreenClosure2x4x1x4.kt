/*
 * Renders one lazy-list item by passing the whole captured request to MetaBlock as its req
 * argument.
 */
package com.dortatra.tv.ui.requests

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.dortatra.tv.data.ContentRequestApi

internal class RequestDetailScreenMobileRequestDetailScreenClosure2x4x1x4(
    private val req: ContentRequestApi.Request,
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        MetaBlock(req = req)
    }
}

/*
 * Renders one lazy-list item by passing the captured request to HeroPane at full width, with true
 * as its third argument.
 */
package com.dortatra.tv.ui.requests

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.ui.Modifier
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.dortatra.tv.data.ContentRequestApi

internal class RequestDetailScreenMobileRequestDetailScreenClosure2x4x1x1(
    private val req: ContentRequestApi.Request,
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        HeroPane(req, Modifier.fillMaxWidth(), true)
    }
}

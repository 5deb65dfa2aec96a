/*
 * Renders one lazy-list item that hands the captured request's adminResponse to AdminNote as its
 * reason argument.
 */
package com.dortatra.tv.ui.requests

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.dortatra.tv.data.ContentRequestApi

internal class RequestDetailScreenMobileRequestDetailScreenClosure2x4x1x3(
    private val req: ContentRequestApi.Request,
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        AdminNote(reason = req.adminResponse)
    }
}

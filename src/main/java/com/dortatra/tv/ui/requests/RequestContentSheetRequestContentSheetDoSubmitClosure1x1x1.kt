package com.dortatra.tv.ui.requests

import android.content.Context
import com.dortatra.tv.data.ContentRequestApi
import com.dortatra.tv.data.RequestMetaStore
import kotlinx.coroutines.CoroutineScope

/** Store the TMDb metadata against the new request id in RequestMetaStore.
 *  Failures are captured in the returned Result instead of thrown. */
internal class RequestContentSheetRequestContentSheetDoSubmitClosure1x1x1(
    private val context: Context,
    private val result: ContentRequestApi.SubmitResult,
    private val tmdbMeta: RequestMetaStore.Meta,
) : suspend (CoroutineScope) -> Result<Unit> {
    override suspend fun invoke(scope: CoroutineScope): Result<Unit> = runCatching {
        val reqId = (result as ContentRequestApi.SubmitResult.Success).requestId
        RequestMetaStore.put(context, reqId, tmdbMeta)
    }
}

/*
 * Suspend function object that loads one user's recordings and storage quota from DvrApi into
 * Compose state holders, so anything reading them recomposes.
 */
package com.dortatra.tv.mobile

import androidx.compose.runtime.MutableState
import com.dortatra.tv.data.DvrApi
import kotlinx.coroutines.CoroutineScope

/** Refresh the recordings list, then the quota. */
internal class MobileMyRecordingsScreenMobileMyRecordingsScreenClosure2x4x1x1(
    private val userId: String,
    private val recordings: MutableState<List<DvrApi.Recording>>,
    private val quota: MutableState<DvrApi.Quota?>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        recordings.value = DvrApi.list(userId)
        // Runs only after the list call returns, and if that call throws, quota keeps its old
        // value.
        quota.value = DvrApi.quota(userId)
    }
}

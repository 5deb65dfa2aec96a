/*
 * Acts as a suspend lambda over a CoroutineScope it never uses, writing DvrApi results for one
 * user into Compose state so readers recompose.
 */
package com.dortatra.tv.ui.screens

import androidx.compose.runtime.MutableState
import com.dortatra.tv.data.DvrApi
import kotlinx.coroutines.CoroutineScope

// Loads the recordings first, then the quota, into the screen's state.
internal class TVMyRecordingsScreenTVMyRecordingsScreenClosure2x3x1x1(
    private val userId: String,
    private val recordings: MutableState<List<DvrApi.Recording>>,
    private val quota: MutableState<DvrApi.Quota?>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        recordings.value = DvrApi.list(userId)
        // Reached only after list returns; if list throws, quota keeps its old value.
        quota.value = DvrApi.quota(userId)
    }
}

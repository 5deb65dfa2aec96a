package com.dortatra.tv.mobile

import com.dortatra.tv.data.DvrApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Deletes the season pass on the server, then refreshes. Does nothing without a user. */
internal class MobileMyRecordingsScreenMobilePassesTabClosure3x1x2x1x2x1(
    private val userId: String?,
    private val scope: CoroutineScope,
    private val pass: DvrApi.SeasonPass,
    private val onRefresh: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        val user = userId ?: return
        scope.launch {
            DvrApi.deleteSeasonPass(user, pass.pass_id)
            onRefresh()
        }
    }
}

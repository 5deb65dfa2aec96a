/*
 * Cancels one scheduled entry. If userId is not null, it launches a coroutine in scope that calls
 * DvrApi.cancelScheduled with the entry's sched_id and then calls onRefresh. A null userId makes
 * the call a no-op.
 */
package com.dortatra.tv.mobile

import com.dortatra.tv.data.DvrApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class MobileMyRecordingsScreenMobileScheduledTabClosure3x1x2x1x2x1(
    private val userId: String?,
    private val scope: CoroutineScope,
    private val scheduled: DvrApi.Scheduled,
    private val onRefresh: () -> Unit,
) : Function0<Unit> {

    override fun invoke() {
        val uid = userId ?: return
        scope.launch { DvrApi.cancelScheduled(uid, scheduled.sched_id); onRefresh() }
    }
}

/*
 * Click action that removes an already scheduled recording by its sched_id through DvrApi. The
 * call runs in the supplied coroutine scope, so invoke returns at once.
 */
package com.dortatra.tv.ui.player

import com.dortatra.tv.data.DvrApi

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Cancel a scheduled recording, then toast the result, refresh scheduling state on success, and close. */
internal class EpgProgramDialogEpgProgramDialogClosure2x2x1x2x4x1(
    private val userId: String?,
    private val scope: CoroutineScope,
    private val alreadyScheduled: DvrApi.Scheduled,
    private val onToast: (String) -> Unit,
    private val onSchedulingChanged: () -> Unit,
    private val onDismiss: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        // With no user id nothing happens: no request, no toast, and the sheet stays open.
        val uid = userId ?: return
        scope.launch {
            val ok = DvrApi.cancelScheduled(uid, alreadyScheduled.sched_id)
            onToast(if (ok) "Scheduled recording cancelled." else "Couldn't cancel — try again.")
            if (ok) onSchedulingChanged()
            // The sheet closes after either outcome, but only a successful cancel triggers the
            // scheduling refresh.
            onDismiss()
        }
    }
}

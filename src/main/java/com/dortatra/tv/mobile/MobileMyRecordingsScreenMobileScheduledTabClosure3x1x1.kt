/*
 * Returns the given scheduled entry's sched_id, typed as Any?.
 */
package com.dortatra.tv.mobile

import com.dortatra.tv.data.DvrApi

internal object MobileMyRecordingsScreenMobileScheduledTabClosure3x1x1 : Function1<DvrApi.Scheduled, Any?> {
    override fun invoke(it: DvrApi.Scheduled): Any? {
        return it.sched_id
    }
}

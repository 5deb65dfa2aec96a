/*
 * Maps a scheduled entry to its sched_id, returned as an untyped Any? value.
 */
package com.dortatra.tv.ui.screens

import com.dortatra.tv.data.DvrApi

internal object TVMyRecordingsScreenScheduledTabContentClosure2x1x1 : (DvrApi.Scheduled) -> Any? {
    override fun invoke(it: DvrApi.Scheduled): Any? = it.sched_id
}

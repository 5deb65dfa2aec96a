/*
 * Maps a recording to its rec_id, returned as an untyped Any? value.
 */
package com.dortatra.tv.ui.screens

import com.dortatra.tv.data.DvrApi

internal object TVMyRecordingsScreenRecordingsTabContentClosure2x1x1 : (DvrApi.Recording) -> Any? {
    override fun invoke(it: DvrApi.Recording): Any? = it.rec_id
}

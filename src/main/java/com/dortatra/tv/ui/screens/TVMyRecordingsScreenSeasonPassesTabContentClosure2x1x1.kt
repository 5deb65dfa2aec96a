/*
 * Maps a season pass to its pass_id, returned as Any.
 */
package com.dortatra.tv.ui.screens

import com.dortatra.tv.data.DvrApi

internal object TVMyRecordingsScreenSeasonPassesTabContentClosure2x1x1 : (DvrApi.SeasonPass) -> Any {
    override fun invoke(pass: DvrApi.SeasonPass): Any = pass.pass_id
}

package com.dortatra.tv.mobile

import com.dortatra.tv.data.DvrApi

/** List key for a season pass: its pass id. */
internal object MobileMyRecordingsScreenMobilePassesTabClosure3x1x1 : (DvrApi.SeasonPass) -> Any {
    override fun invoke(it: DvrApi.SeasonPass): Any = it.pass_id
}

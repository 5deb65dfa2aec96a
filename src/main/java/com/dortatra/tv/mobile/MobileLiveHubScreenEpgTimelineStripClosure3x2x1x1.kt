package com.dortatra.tv.mobile

import com.dortatra.tv.data.EpgProgram

/**
 * LazyRow item key for an EPG program in [EpgTimelineStrip].
 */
internal object MobileLiveHubScreenEpgTimelineStripClosure3x2x1x1 : (EpgProgram) -> Any {
    override fun invoke(p: EpgProgram): Any = "prg-" + p.startMs
}

/*
 * Builds an episode's list key from its id and number; for example, id "812" with episode 3 gives
 * "xt-812-3".
 */
package com.dortatra.tv.mobile

import com.dortatra.tv.data.XtreamEpisode
import kotlin.jvm.internal.Lambda

internal object MobileSeriesDetailScreenMobileSeriesDetailScreenClosure3x1x1x3 : Lambda<Any>(1), Function1<XtreamEpisode, Any> {
    override fun invoke(ep: XtreamEpisode): Any {
        return "xt-" + ep.id + "-" + ep.episode_num
    }
}

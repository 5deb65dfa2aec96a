/*
 * Builds each cast row key from id and index, so a repeated id stays unique.
 */
package com.dortatra.tv.ui.screens

import com.dortatra.tv.data.TmdbCastMember

internal object TVSeriesDetailScreenTVSeriesDetailScreenClosure4x6x2x1x1 : (Int, TmdbCastMember) -> Any {
    override fun invoke(i: Int, c: TmdbCastMember): Any = "cast-${c.id}-$i"
}

package com.dortatra.tv.ui.screens

// Key of a season tab in the season row.
internal object TVSeriesDetailScreenTVSeriesDetailScreenClosure4x6x3x1x1 : Function1<Int, Any> {
    override fun invoke(season: Int): Any {
        return "season-$season"
    }
}

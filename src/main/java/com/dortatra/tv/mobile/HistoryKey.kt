package com.dortatra.tv.mobile

import com.dortatra.tv.data.RecentChannelStore

private object HistoryKey : (Pair<Int, RecentChannelStore.Meta>) -> Any {
        override fun invoke(p1: Pair<Int, RecentChannelStore.Meta>): Any {
            return "hist-${p1.first}"
        }
    }

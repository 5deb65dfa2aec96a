/*
 * Maps an indexed list of streaming services to its position, so index 2 gives key 2.
 */
package com.dortatra.tv.mobile

import com.dortatra.tv.ui.screens.home.StreamingService

internal object IndexKey : (IndexedValue<List<StreamingService>>) -> Int {
                override fun invoke(indexed: IndexedValue<List<StreamingService>>): Int = indexed.index
            }

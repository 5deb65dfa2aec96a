package com.dortatra.tv.ui.screens

import com.dortatra.tv.data.MediaCard

/** Grid item key: kind, id and position, so duplicate cards still get distinct keys. */
internal object TVBrowseScreenTVBrowseScreenGridBodyClosure9x1x1x1x2x1x1x1 : (Int, com.dortatra.tv.data.MediaCard) -> Any {
    override fun invoke(index: Int, item: com.dortatra.tv.data.MediaCard): Any =
        "${item.kind}-${item.id}-${index}"
}

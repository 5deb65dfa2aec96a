/*
 * Binds one media card to a click handler, so a later no-argument call passes that card.
 */
package com.dortatra.tv.ui.screens

import com.dortatra.tv.data.MediaCard

internal class TVBrowseScreenTVBrowseScreenGridBodyClosure9x1x1x1x2x1x1x2x3x1(
    private val onCardClick: (com.dortatra.tv.data.MediaCard) -> Unit,
    private val item: com.dortatra.tv.data.MediaCard,
) : () -> Unit {
    override fun invoke() = onCardClick(item)
}

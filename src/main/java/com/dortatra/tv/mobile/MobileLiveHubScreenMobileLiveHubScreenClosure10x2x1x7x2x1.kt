/*
 * A no-argument callback that, when invoked, stores its captured card into a shared Compose state.
 */
package com.dortatra.tv.mobile

import com.dortatra.tv.data.MediaCard

internal class MobileLiveHubScreenMobileLiveHubScreenClosure10x2x1x7x2x1(
    private val card: MediaCard,
    private val actionCard: androidx.compose.runtime.MutableState<MediaCard?>
) : Function0<kotlin.Unit> {
    override fun invoke() {
        // This overwrites any earlier card, so Compose code reading actionCard sees the latest
        // one.
        actionCard.value = card
    }
}

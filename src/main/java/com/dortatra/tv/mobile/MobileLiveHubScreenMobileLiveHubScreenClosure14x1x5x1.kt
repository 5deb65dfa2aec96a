/*
 * Hands the card from the action target to the reminder target: reminderCard receives it and
 * actionCard is cleared.
 */
package com.dortatra.tv.mobile

import androidx.compose.runtime.MutableState
import com.dortatra.tv.data.MediaCard

internal class MobileLiveHubScreenMobileLiveHubScreenClosure14x1x5x1(
    private val card: MediaCard,
    private val reminderCard: MutableState<MediaCard?>,
    private val actionCard: MutableState<MediaCard?>,
) : Function0<Unit> {
    override fun invoke() {

        reminderCard.value = card
        actionCard.value = null
    }
}

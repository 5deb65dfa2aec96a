/*
 * Suspending block that navigates to the route mobileSeriesRoute builds from the playlist id, the
 * resolved id and the card's title and poster URL.
 */
package com.dortatra.tv.mobile

import androidx.navigation.NavController
import com.dortatra.tv.data.MediaCard
import kotlinx.coroutines.CoroutineScope

internal class MobileSearchScreenOnCardClosure1x1(
    private val nav: NavController,
    private val playlistId: String,
    private val resolvedId: String,
    private val card: MediaCard,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        nav.navigate(mobileSeriesRoute(playlistId, resolvedId, card.title, card.posterUrl))
    }
}

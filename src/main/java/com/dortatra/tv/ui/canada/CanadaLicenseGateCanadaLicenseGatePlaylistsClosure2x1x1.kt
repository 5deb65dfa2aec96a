/*
 * When invoked in a coroutine, returns PlaylistStore.getAll for the captured context, so a builder
 * such as async can await it.
 */
package com.dortatra.tv.ui.canada

import android.content.Context
import com.dortatra.tv.data.Playlist
import com.dortatra.tv.data.PlaylistStore
import kotlinx.coroutines.CoroutineScope

internal class CanadaLicenseGateCanadaLicenseGatePlaylistsClosure2x1x1(
    private val ctx: Context,
) : suspend (CoroutineScope) -> List<Playlist> {
    /**
     * The scope argument is unused.
     */
    override suspend fun invoke(scope: CoroutineScope): List<Playlist> = PlaylistStore.getAll(ctx)
}

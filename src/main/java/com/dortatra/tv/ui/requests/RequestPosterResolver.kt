package com.dortatra.tv.ui.requests

import android.content.Context
import com.dortatra.tv.data.ContentRequestApi
import com.dortatra.tv.data.RequestMetaStore
import com.dortatra.tv.data.TmdbService

/** Artwork for a request that came with none: its title looked up on TMDB once, then kept in [RequestMetaStore]. */
internal object RequestPosterResolver {
    suspend fun resolveOrFetch(ctx: Context, req: ContentRequestApi.Request): RequestMetaStore.Meta? {
        RequestMetaStore.get(ctx, req.id)?.let { return it }
        val hits = runCatching {
            if (req.type == "series") TmdbService.searchTvList(req.title) else TmdbService.searchMoviesList(req.title)
        }.getOrNull().orEmpty()
        val hit = TmdbService.pick(req.title, null, hits) ?: hits.firstOrNull() ?: return null
        return RequestMetaStore.Meta(hit.poster_path, hit.backdrop_path, parseYear(hit.release_date ?: hit.first_air_date))
            .also { RequestMetaStore.put(ctx, req.id, it) }
    }
}

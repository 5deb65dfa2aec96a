package com.dortatra.tv.data

/** The TMDB id of a title of the library: found by its name (and year, for a movie) on TMDB. */
object TmdbIdResolver {
    suspend fun resolveTmdbId(playlist: Playlist, entry: LibraryIndex.Entry): Int? =
        if (entry.kind == "series") TmdbService.searchTv(entry.title) else TmdbService.searchMovie(entry.title, entry.year)
}

package com.dortatra.tv.data

/**
 * Content bundled for dev builds: local copies of remote images and TMDB TV
 * snapshots. While a bundle is loaded it is preferred over the network and
 * the remote theme pack is not fetched.
 *
 * The bundle loader is not part of the recovered sources; it fills
 * [images] and [tv].
 */
object DevBundleCache {

    /** Remote image URL → local URI of the bundled copy. */
    @Volatile
    internal var images: Map<String, String> = emptyMap()

    /** TMDB TV id → bundled details. */
    @Volatile
    internal var tv: Map<Int, TmdbTv> = emptyMap()

    fun isActive(): Boolean = images.isNotEmpty() || tv.isNotEmpty()

    fun resolveImage(url: String): String? = images[url]

    fun tmdbTv(tmdbId: Int): TmdbTv? = tv[tmdbId]
}

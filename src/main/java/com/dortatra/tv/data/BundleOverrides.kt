package com.dortatra.tv.data

/**
 * Local replacements for remote image URLs, consulted after [DevBundleCache].
 *
 * Filled from the dev bundle's `overrides` by [DevBundleCache.load].
 */
object BundleOverrides {

    /** Remote image URL → local URI of its replacement. */
    @Volatile
    internal var overrides: Map<String, String> = emptyMap()

    fun resolve(url: String): String? = overrides[url]
}

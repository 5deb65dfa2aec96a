package com.dortatra.tv.data

/**
 * Local replacements for remote image URLs, consulted after [DevBundleCache].
 *
 * Filled by the code that installs the replacements (not part of the
 * recovered sources).
 */
object BundleOverrides {

    /** Remote image URL → local URI of its replacement. */
    @Volatile
    internal var overrides: Map<String, String> = emptyMap()

    fun resolve(url: String): String? = overrides[url]
}

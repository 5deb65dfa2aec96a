package com.dortatra.tv

import coil.map.Mapper
import coil.request.Options

import com.dortatra.tv.data.BundleOverrides
import com.dortatra.tv.data.DevBundleCache

/**
 * Coil Mapper that rewrites an image URL before Coil fetches it and
 * computes its cache key: a bundled image from [DevBundleCache] wins,
 * then a local replacement from [BundleOverrides], otherwise the input
 * URL is used unchanged.
 */
object HushBundleMapper : Mapper<String, String> {
    override fun map(data: String, options: Options): String {
        return DevBundleCache.resolveImage(data)
            ?: BundleOverrides.resolve(data)
            ?: data
    }
}

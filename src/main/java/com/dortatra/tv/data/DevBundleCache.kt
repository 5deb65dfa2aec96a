package com.dortatra.tv.data

import android.content.Context
import android.net.Uri
import android.util.Log
import com.squareup.moshi.Moshi
import org.json.JSONObject
import java.io.File

/**
 * Content bundled for dev builds: local copies of remote images and TMDB TV
 * snapshots. While a bundle is loaded it is preferred over the network and
 * the remote theme pack is not fetched.
 *
 * The bundle is a folder, `dev_bundle` in the app's external files (where
 * `adb push` puts it on a dev device): `bundle.json` beside the files it names,
 *
 *     {"images": {"<remote url>": "<file>"}, "overrides": {"<remote url>": "<file>"},
 *      "tv": [<TMDB TV details>]}
 *
 * [load] fills [images] and [tv] from it, and [BundleOverrides] from its overrides.
 */
object DevBundleCache {
    private const val TAG = "DevBundleCache"

    /** Remote image URL → local URI of the bundled copy. */
    @Volatile
    internal var images: Map<String, String> = emptyMap()

    /** TMDB TV id → bundled details. */
    @Volatile
    internal var tv: Map<Int, TmdbTv> = emptyMap()

    fun isActive(): Boolean = images.isNotEmpty() || tv.isNotEmpty()

    fun resolveImage(url: String): String? = images[url]

    fun tmdbTv(tmdbId: Int): TmdbTv? = tv[tmdbId]

    fun dir(ctx: Context): File? = ctx.getExternalFilesDir(null)?.let { File(it, "dev_bundle") }

    /** Loads the bundle when there is one; an image or override counts only when its file is present. */
    fun load(ctx: Context) {
        val dir = dir(ctx) ?: return
        val manifest = File(dir, "bundle.json").takeIf { it.isFile } ?: return
        runCatching {
            val root = JSONObject(manifest.readText())
            val adapter = Moshi.Builder().build().adapter(TmdbTv::class.java)
            val list = root.optJSONArray("tv")
            tv = (0 until (list?.length() ?: 0)).mapNotNull { adapter.fromJson(list!!.getJSONObject(it).toString()) }
                .associateBy { it.id }
            images = files(dir, root.optJSONObject("images"))
            BundleOverrides.overrides = files(dir, root.optJSONObject("overrides"))
        }.onFailure { Log.w(TAG, "bundle not loaded: ${it.message}") }
    }

    private fun files(dir: File, map: JSONObject?): Map<String, String> {
        if (map == null) return emptyMap()
        return map.keys().asSequence().mapNotNull { url ->
            File(dir, map.getString(url)).takeIf { it.isFile }?.let { url to Uri.fromFile(it).toString() }
        }.toMap()
    }
}

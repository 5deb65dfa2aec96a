/*
 * Checks how the app's Coil loader maps image URLs onto files in the dev bundle directory once
 * DevBundleCache.load has read bundle.json there. The test writes image files and a bundle.json,
 * reloads the cache, then maps URLs through the loader's registered mappers. Afterwards an empty
 * bundle is written and loaded, so later tests see no mappings.
 */
package com.dortatra.tv

import coil.request.Options
import com.dortatra.tv.data.DevBundleCache
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

/** The app's Coil loader maps image URLs through HushBundleMapper onto the dev bundle. */
@RunWith(RobolectricTestRunner::class)
class ImageLoaderTest {
    private val app = RuntimeEnvironment.getApplication() as DortaTraApplication
    /**
     * !! fails construction if the app gives no bundle directory; mkdirs makes sure the files
     * below can be written.
     */
    private val dir = DevBundleCache.dir(app)!!.apply { mkdirs() }

    @After
    fun emptyBundle() {
        File(dir, "bundle.json").writeText("{}")
        DevBundleCache.load(app)
    }

    @Test
    fun bundledCopyWinsThenTheOverrideThenTheUrl() {
        File(dir, "a.jpg").writeBytes(byteArrayOf(1))
        File(dir, "b.jpg").writeBytes(byteArrayOf(2))
        File(dir, "bundle.json").writeText(
            """{"images": {"https://img/a.jpg": "a.jpg", "https://img/gone.jpg": "gone.jpg"},
               "overrides": {"https://img/a.jpg": "b.jpg", "https://img/b.jpg": "b.jpg"},
               "tv": [{"id": 42, "name": "Bundled", "genres": [{"id": 18, "name": "Drama"}], "external_ids": {"imdb_id": "tt1"}}]}""",
        )
        DevBundleCache.load(app)
        val loader = app.newImageLoader()
        // components.map runs the registered mappers, giving a File for a mapped URL and the URL
        // unchanged otherwise; toString makes both comparable.
        fun mapped(url: String) = loader.components.map(url, Options(app)).toString()

        // a.jpg has both an images entry and an override to b.jpg, and the images entry wins.
        assertEquals(File(dir, "a.jpg").path, mapped("https://img/a.jpg"))
        // An override alone maps the URL.
        assertEquals(File(dir, "b.jpg").path, mapped("https://img/b.jpg"))
        assertEquals("https://img/gone.jpg", mapped("https://img/gone.jpg")) // its file is missing
        // Bundled tv entries are looked up by id, here 42.
        assertEquals("Drama", DevBundleCache.tmdbTv(42)?.genres?.single()?.name)
    }
}

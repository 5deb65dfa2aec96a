/*
 * Searches subtitles for the first episode of a named series in two languages, checks the file ids
 * and languages found, downloads one file as SRT text, and expects null for a file id the server
 * doesn't have.
 */
package com.dortatra.tv.data

import com.dortatra.stubs.Stubs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class OpenSubtitlesApiTest {
    @Test
    fun anEpisodeSearchFindsThatEpisodeInTheAskedLanguagesAndItsFileDownloads() {
        Stubs.startAll()
        val ctx = RuntimeEnvironment.getApplication()
        val hits = OpenSubtitlesApi.searchEpisode("Northern Lights", 1, 1, listOf("fr", "en"))
        // Sorting by file id keeps the check independent of the order the hits come back in.
        assertEquals(listOf(9101L to "en", 9103L to "fr"), hits.map { it.fileId to it.language }.sortedBy { it.first })
        assertTrue(OpenSubtitlesApi.fetchSrt(ctx, 9103)!!.readText().startsWith("1\n00:00:01,000 --> 00:00:04,000\nNorthern Lights (fr)"))
        // An unknown file id yields null instead of an exception.
        assertNull(OpenSubtitlesApi.fetchSrt(ctx, 1))
    }
}

/*
 * Exercises XtreamApi and EpgService against the Xtream server that Stubs starts: sign-in with the
 * right and the wrong password, a playlist saved and read back whose fields feed the category and
 * stream calls, and the short EPG with its decoded titles. The expected lists mirror the data that
 * server returns.
 */
package com.dortatra.tv.data

import android.content.Context
import com.dortatra.stubs.Stubs
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The Xtream jobs against the stand-in provider (stubs/xtream-data.json: account demo / demo-pass). */
@RunWith(RobolectricTestRunner::class)
class XtreamApiTest {
    private val ctx: Context = RuntimeEnvironment.getApplication()

    @Before
    fun startStandIns() = Stubs.startAll()

    @Test
    fun signInSavesThePlaylistAndLoadsOneLiveCategory() = runBlocking<Unit> {
        val info = XtreamApi.authenticate(Servers.xtream, "demo", "demo-pass")
        // auth 1 marks an accepted sign-in, and server_info is present only then.
        assertEquals(1, info.user_info?.auth)
        assertNotNull(info.server_info)

        val id = PlaylistStore.newId()
        PlaylistStore.add(ctx, Playlist(id = id, name = "Home", username = "demo", password = "demo-pass", host = Servers.xtream))
        // Read back through find, so the calls below use what the store actually saved.
        val p = PlaylistStore.find(ctx, id)!!

        val categories = XtreamApi.getCategories(p.host, p.username, p.password, "live")
        // Categories come in server order, and none is filtered out at this level.
        assertEquals(listOf("News", "Sports", "Kids", "Adult XXX"), categories.map { it.category_name })
        val news = XtreamApi.getStreamsForCategory(p.host, p.username, p.password, "live", categories.first().category_id)
        assertEquals(listOf("DT News 24", "World Report"), news.map { it.title })
        // Every stream of the category carries that category's id.
        assertEquals(setOf(categories.first().category_id), news.map { it.categoryId }.toSet())
    }

    @Test
    fun aWrongPasswordIsRefused() = runBlocking<Unit> {
        val info = XtreamApi.authenticate(Servers.xtream, "demo", "not-the-password")
        // A wrong password still returns a body, with auth 0, instead of throwing.
        assertEquals(0, info.user_info?.auth)
        assertNull(info.server_info)
    }

    @Test
    fun shortEpgDecodesTitlesAndPicksTheRunningAndNextProgramme() = runBlocking<Unit> {
        // Limited to two programmes for stream 101.
        val programmes = EpgService.fetchShortEpg(Servers.xtream, "demo", "demo-pass", streamId = 101, limit = 2)
        // Base64 on the wire, UTF-8 text once decoded; the programme that ended is not listed.
        assertEquals(listOf("Newsroom Live", "Météo & Traffic"), programmes.map { it.title })
        assertEquals("Live from the newsroom.", programmes.first().description)
        // nowPlaying and nextUp take only the stream id and read what fetchShortEpg loaded, so
        // they need that call first.
        assertEquals("Newsroom Live", EpgService.nowPlaying(101)?.title)
        assertEquals("Météo & Traffic", EpgService.nextUp(101)?.title)
    }
}

/*
 * Runs SyncEngine against the sync server that Stubs starts, whose docs map holds one document per
 * account and profile, then checks the pure merge rules on their own. The live test seeds a local
 * entry and a remote document, starts the engine on a test-owned scope, and polls the server's
 * copy until both watch-progress entries appear. Progress values are pipe-separated, and merge
 * keeps the entry whose fifth field is higher. The scope is cancelled in @After, which ends the
 * engine's background work.
 */
package com.dortatra.tv.data

import com.dortatra.stubs.Stubs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Profile sync against the sync stand-in, and the merge rules it rests on. */
@RunWith(RobolectricTestRunner::class)
class SyncEngineTest {
    private val ctx = RuntimeEnvironment.getApplication()
    /**
     * SupervisorJob keeps a failing child from cancelling the rest; the whole scope is cancelled
     * after each test.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    @After
    fun stop() {
        scope.cancel()
        ActiveProfile.set(null)
    }

    @Test
    fun syncMergesThisTvWithTheOtherTvsCopy() {
        Stubs.startAll()
        PlaylistStore.add(ctx, Playlist("p1", "Home", "Demo", "demo-pass", Servers.xtream))
        LastProfileStore.save(ctx, "p1")
        // With the username "Demo" and profile "anna", the document key on the server is
        // "demo/anna".
        ActiveProfile.set(HushProfile("anna", "Anna", "a01_fox", isKids = false, createdAt = 0, updatedAt = 0))
        WatchProgressStore.save(ctx, 7, "movie", "Here", null, 30_000, 120_000)
        // What another TV of the same profile sent before.
        Stubs.sync.docs["demo/anna"] = mapOf(
            "watch_progress" to mapOf("episode:9" to "9|episode|5000|60000|1000|There|"),
            "last_channel" to mapOf("playlistId" to "p1", "streamUrl" to "http://x/live/1.ts", "channelName" to "News", "timestamp" to 1000),
        )

        SyncEngine.start(ctx, scope)
        // Gives the engine up to 10 s to push back a document holding both entries.
        val deadline = System.currentTimeMillis() + 10_000
        fun sent() = (Stubs.sync.docs["demo/anna"] as Map<*, *>)["watch_progress"] as Map<*, *>
        while (sent().size < 2 && System.currentTimeMillis() < deadline) Thread.sleep(50)

        // Entries are keyed as type, colon, id.
        assertEquals(setOf("movie:7", "episode:9"), sent().keys)
        // Movie 7 was just saved, while episode 9 carries the older time 1000, so 7 sorts first.
        assertEquals(listOf(7, 9), WatchProgressStore.continueWatching(ctx).map { it.streamId })
        val lastChannel = ctx.getSharedPreferences("dortatra_last_channel", 0)
        // The remote last channel is written locally under keys scoped to the profile.
        assertEquals("News", lastChannel.getString("p:anna:channelName", null))
        assertEquals(1000L, lastChannel.getLong("p:anna:timestamp", 0))
    }

    @Test
    fun mergeKeepsLatestProgressAndChannelAndFavouritesChangedHere() {
        fun doc(watch: String, favs: String, channelAt: Long) = JSONObject()
            .put("watch_progress", JSONObject().put("movie:1", watch))
            .put("favorites", JSONObject(favs))
            .put("last_channel", JSONObject().put("channelName", "at $channelAt").put("timestamp", channelAt))
        // The local progress is at position 10 with time 2000; the remote one below is at 90 with
        // time 1000.
        val local = doc("1|movie|10|100|2000|A|", """{"fav_p1":"[3]","fav_p2":"[5]"}""", 500)
        val remote = doc("1|movie|90|100|1000|A|", """{"fav_p1":"[4]","fav_p2":"[6]"}""", 900)
        val base = JSONObject("""{"fav_p1":"[1]","fav_p2":"[5]"}""") // p1 changed here since the last sync, p2 did not

        val merged = SyncEngine.merge(local, remote, base)
        // The later time wins: 2000 over 1000, even though the remote position is further on.
        assertEquals("1|movie|10|100|2000|A|", merged.getJSONObject("watch_progress").getString("movie:1"))
        // fav_p1 differs from the base ([1] to [3]), so the local value wins over the remote [4].
        assertEquals("[3]", merged.getJSONObject("favorites").getString("fav_p1"))
        // fav_p2 still equals the base [5] here, so the remote [6] is taken.
        assertEquals("[6]", merged.getJSONObject("favorites").getString("fav_p2"))
        // The later timestamp wins: 900 over 500.
        assertEquals("at 900", merged.getJSONObject("last_channel").getString("channelName"))
    }
}

/*
 * Checks three request rules without any UI. RequestSeenStore flags a request as unseen until
 * markSeen records it, and flags it again once its status and stamp change. RequestHiddenStore
 * drops hidden ids from a list until they are unhidden. resolveTarget maps a request to a
 * WatchTarget for the stored account "p1". Seen and hidden state is written through the
 * Robolectric application context, so each assertion reads what the step before it wrote.
 */
package com.dortatra.tv.ui.requests

import com.dortatra.stubs.Stubs
import com.dortatra.tv.data.ContentRequestApi
import com.dortatra.tv.data.ContentRequestApi.Status
import com.dortatra.tv.data.Playlist
import com.dortatra.tv.data.PlaylistStore
import com.dortatra.tv.data.RequestHiddenStore
import com.dortatra.tv.data.RequestSeenStore
import com.dortatra.tv.data.Servers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The rules around a request: when it counts as news, hiding it, and when opening it leads to the library. */
@RunWith(RobolectricTestRunner::class)
class RequestRulesTest {
    private val ctx = RuntimeEnvironment.getApplication()

    /**
     * Always id "r1" with a fixed type and creation date, so the cases below differ only in
     * status, the updated stamp and, once, the title.
     */
    private fun req(status: Status, updated: String, title: String = "Steel Harbor") =
        ContentRequestApi.Request("r1", "movie", title, status, null, null, null, null, null, "2026-01-01", updated)

    @Test
    fun aRequestIsNewsWhenTheTeamChangedItSinceItWasOpenedAndHidingIsUndone() {
        // A pending request that was never opened does not count as news.
        assertFalse(RequestSeenStore.isUnseen(ctx, req(Status.PENDING, "a")))
        assertTrue(RequestSeenStore.isUnseen(ctx, req(Status.IN_PROGRESS, "b")))
        // The request is recorded in this exact state, so the same status and stamp "b" then read
        // as seen. The later ADDED request with stamp "c" reads as news again.
        RequestSeenStore.markSeen(ctx, req(Status.IN_PROGRESS, "b"))
        assertFalse(RequestSeenStore.isUnseen(ctx, req(Status.IN_PROGRESS, "b")))
        assertTrue(RequestSeenStore.isUnseen(ctx, req(Status.ADDED, "c")))

        // copy keeps every field but the id, so hiding "r1" must drop only the first of two
        // otherwise equal requests.
        val other = req(Status.ADDED, "c").copy(id = "r2")
        RequestHiddenStore.hide(ctx, "r1")
        assertEquals(listOf("r2"), RequestHiddenStore.filterVisible(ctx, listOf(req(Status.ADDED, "c"), other)).map { it.id })
        RequestHiddenStore.unhide(ctx, "r1")
        assertEquals(2, RequestHiddenStore.filterVisible(ctx, listOf(req(Status.ADDED, "c"), other)).size)
    }

    @Test
    fun openingLeadsToTheLibraryTitleOnlyOnceTheRequestIsFulfilled() = runBlocking {
        // resolveTarget looks titles up for account "p1", so the servers are started and the
        // account is stored first.
        Stubs.startAll()
        PlaylistStore.add(ctx, Playlist("p1", "Home", "demo", "demo-pass", Servers.xtream))
        // Pending gives NotFound even though the library holds Steel Harbor, as the next line
        // shows. Once fulfilled, the title maps to Movie 202. An ADDED request whose title the
        // library lacks still gives NotFound.
        assertEquals(WatchTarget.NotFound, resolveTarget(ctx, "p1", req(Status.PENDING, "a")))
        assertEquals(WatchTarget.Movie(202, "Steel Harbor"), resolveTarget(ctx, "p1", req(Status.ALREADY_AVAILABLE, "b")))
        assertEquals(WatchTarget.NotFound, resolveTarget(ctx, "p1", req(Status.ADDED, "c", title = "Harbor Lights")))
    }
}

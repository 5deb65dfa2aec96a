/*
 * Builds a player with PlayerBuilder, attaches auto-reconnect, prepares a URL and advances time
 * with Screen.settle, then reads which recovery reasons fired and whether the retry limit was
 * reached. One URL has nothing listening behind it; the other answers with an HTTP body that is
 * not media.
 */
package com.dortatra.tv.data

import androidx.media3.common.MediaItem
import com.dortatra.stubs.Stubs
import com.dortatra.tv.Screen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
class PlayerBuilderTest {
    private val ctx = RuntimeEnvironment.getApplication()

    /** Plays [url] with auto-reconnect for [ms] of clock time; answers the recovery reasons and whether it gave up. */
    private fun play(url: String, ms: Long): Pair<List<String>, Boolean> {
        val reasons = mutableListOf<String>()
        var gaveUp = false
        val player = PlayerBuilder.build(ctx)
        val recon = PlayerBuilder.attachAutoReconnect(ctx, player, "test", isLive = true,
            onRecoveryStart = { reasons += it }, onMaxRetriesExceeded = { gaveUp = true })
        player.setMediaItem(MediaItem.fromUri(url))
        player.prepare()
        Screen.settle(ms)
        // The reconnect hook is disposed before the player is released.
        recon.dispose()
        player.release()
        return reasons to gaveUp
    }

    @Test
    fun aStreamThatCannotBeReachedIsRetriedUpToTheLimitThenGivenUp() {
        // Binding to port 0 takes a free port, and closing it at once leaves nothing listening
        // there.
        val closedPort = ServerSocket(0).use { it.localPort }
        val (reasons, gaveUp) = play("http://127.0.0.1:$closedPort/live/u/p/1.ts", 60_000)
        // One recovery per retry, MAX_RETRIES in all, each for a failed network connection.
        assertEquals(List(PlayerBuilder.MAX_RETRIES) { "err=ERROR_CODE_IO_NETWORK_CONNECTION_FAILED" }, reasons)
        assertTrue(gaveUp)
    }

    @Test
    fun aBodyThatIsNoStreamIsNotRetried() {
        Stubs.startAll()
        // This URL answers with JSON, which the player gets but cannot play; no recovery is
        // expected for it.
        val (reasons, gaveUp) = play("${Servers.xtream}/player_api.php?username=demo&password=demo-pass", 5_000)
        assertEquals(emptyList<String>(), reasons)
        assertEquals(false, gaveUp)
    }
}

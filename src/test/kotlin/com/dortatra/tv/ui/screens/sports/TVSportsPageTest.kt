/*
 * Drives the TV menu's Sports tab under Robolectric. Before each test the app is signed in and the
 * TV UI shown, then Sports is tapped. The test waits for a hero title and a game, so that every
 * test starts on a loaded sports page. The tests check which games the home and a league page list
 * by date. They also check a game's sheet of channels and the player route that a channel opens.
 */
package com.dortatra.tv.ui.screens.sports

import androidx.activity.ComponentActivity
import androidx.navigation.NavHostController
import com.dortatra.tv.Screen
import com.dortatra.tv.data.Servers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The TV menu's Sports tab behind the licence gate: the sports stand-in's hero, leagues and games, a game's channels. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television")
class TVSportsPageTest {
    private val ctx = RuntimeEnvironment.getApplication()
    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
    private lateinit var nav: NavHostController

    @Before
    fun openSports() {
        Screen.signedIn(ctx)
        Screen.showTv(activity) { nav = it }
        waitFor("DT News 24")
        Screen.click(activity, "Sports")
        waitFor("Fight Night 12: Cole vs Reyes")
        waitFor("Lakeside Lynx @ Harbor Kings")
    }

    @After
    fun release() = Screen.release(activity)

    private fun waitFor(text: String) = assertTrue("'$text' not in ${Screen.texts(activity)}", Screen.waitFor(activity, text))

    @Test
    fun theHeroAndLeaguesShowAndALeagueListsItsGamesOfTheComingWeek() {
        // League names next to a game whose text carries its live score.
        assertTrue(Screen.texts(activity).containsAll(listOf("NHL", "Premier Soccer", "Riverside FC @ Old Town United", "LIVE · 2 – 1")))
        assertFalse("Pine Valley SC @ Summit Athletic" in Screen.texts(activity)) // five days ahead: not on the home
        Screen.click(activity, "Premier Soccer")
        // The league page states its game count for the coming seven days.
        waitFor("Premier Soccer · 2 games in the next 7 days")
        waitFor("Pine Valley SC @ Summit Athletic")
        val texts = Screen.texts(activity)
        assertFalse("Eastport Rovers @ Lakeside City" in texts) // nine days ahead
        // A game from another league must not appear on this league's page.
        assertFalse("Lakeside Lynx @ Harbor Kings" in texts)
    }

    @Test
    fun aGamesSheetOffersItsPlaylistChannelsAndOnePlaysWhileAGameWithoutOneSaysSo() {
        // This game has no matching channel, so its sheet says so.
        Screen.click(activity, "Riverside FC @ Old Town United")
        waitFor("No channel of your playlist shows this game.")
        // Tapping the message closes the sheet; the next line checks that it is gone.
        Screen.click(activity, "No channel of your playlist shows this game.")
        Screen.settle(300)
        assertFalse(Screen.texts(activity).any { it.startsWith("No channel") })

        Screen.click(activity, "Lakeside Lynx @ Harbor Kings")
        waitFor("Watch on")
        waitFor("Sport Arena")
        val texts = Screen.texts(activity)
        // The sheet lists only matching channels, and the other game's title is absent.
        assertTrue(texts.toString(), "Hockey Night" in texts && "Cartoon Box" !in texts && "Riverside FC @ Old Town United" !in texts)
        Screen.click(activity, "Sport Arena")
        Screen.settle(300)
        // !! fails the test with an exception if nothing is on the back stack.
        val e = nav.currentBackStackEntry!!
        assertEquals("player/{playlistId}/{streamUrl}/{channelName}/{isLive}", e.destination.route)
        // Live channel 103 of the Xtream server, its name and the live flag, in that order.
        assertEquals(listOf("${Servers.xtream}/live/demo/demo-pass/103.ts", "Sport Arena", "true"),
            listOf("streamUrl", "channelName", "isLive").map { e.arguments!!.getString(it) })
    }
}

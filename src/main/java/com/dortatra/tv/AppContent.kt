/*
 * Builds the TV app's navigation graph and picks where to land after the boot screen.
 * postBootTarget looks up the last-used profile through LastProfileStore and PlaylistStore, then
 * returns a route string that AppContent's NavHost defines. AppContent registers every route,
 * starting at "boot", and reads path arguments from each NavBackStackEntry, with fallbacks when
 * they are absent. Most routes hand the controller to a separate handler, called with the
 * destination scope and the back-stack entry. The "boot" handler also gets the Context and the
 * flavour flag.
 */
package com.dortatra.tv

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.NavHostController
import androidx.navigation.navArgument
import com.dortatra.tv.ui.screens.TVBrowseScreen
import com.dortatra.tv.ui.screens.TVMovieDetailScreen
import com.dortatra.tv.ui.screens.TVSeriesDetailScreen
import com.dortatra.tv.data.LastProfileStore
import com.dortatra.tv.data.PlaylistStore
import com.dortatra.tv.ui.screens.TVLiveBrowseScreen
import com.dortatra.tv.ui.screens.TVMainMenuScreen
import com.dortatra.tv.ui.profile.ProfileGateRegistry
import androidx.compose.runtime.remember

/** Where the app goes after the boot refresh: the last account's menu (the Mate screen in that flavour), else the account list. */
fun postBootTarget(ctx: Context, isMate: Boolean): String {
    // Either lookup can fail: there may be no saved last profile, or the saved id may no longer be
    // found by PlaylistStore. Both cases fall back to the "home" route.
    val playlist = LastProfileStore.load(ctx)?.let { PlaylistStore.find(ctx, it) } ?: return "home"
    // Both results are routes registered in AppContent. For a playlist with id 7, the mate flavour
    // gets "mate/7" and any other flavour gets "menu/7".
    return if (isMate) "mate/${playlist.id}" else "menu/${playlist.id}"
}

/** The TV navigation: every screen of the D-pad UI, starting with the boot refresh. */
@Composable
fun AppContent(nav: NavHostController = rememberNavController()) {
    val ctx = LocalContext.current
    val isMate = BuildConfig.FLAVOR == "mate"
    // "boot" is the start destination, so every launch passes through the boot handler before any
    // other screen.
    NavHost(navController = nav, startDestination = "boot") {
        composable("boot") { MainActivityAppContentClosure1x1x1(nav, ctx, isMate)(this, it) }
        composable("home") { MainActivityAppContentClosure1x1x2(nav)(this, it) }
        composable("add") { MainActivityAppContentClosure1x1x3(nav)(this, it) }
        composable("menu/{playlistId}") {
            // A missing argument becomes an empty id rather than null.
            val playlistId = it.arguments?.getString("playlistId") ?: ""
            // Keying remember on playlistId runs the store lookup once per id instead of on every
            // recomposition. An id the store doesn't know gives an empty username.
            val username = remember(playlistId) { PlaylistStore.find(ctx, playlistId)?.username.orEmpty() }
            // The menu is composed inside the Wrap of whichever gate ProfileGateRegistry currently
            // holds, which is given the account's username.
            ProfileGateRegistry.current.Wrap(username) { TVMainMenuScreen(nav, playlistId) }
        }
        composable("live/{playlistId}") { TVLiveBrowseScreen(nav, it.arguments?.getString("playlistId") ?: "") }
        composable("epg/{playlistId}") { MainActivityAppContentClosure1x1x13(nav)(this, it) }
        composable("settings/{playlistId}") { MainActivityAppContentClosure1x1x14(nav)(this, it) }
        composable("canada/license") { MainActivityAppContentClosure1x1x16(nav)(this, it) }
        composable("canada/renew") { MainActivityAppContentClosure1x1x17(nav)(this, it) }
        composable("recordings/{playlistId}") { MainActivityAppContentClosure1x1x21(nav)(this, it) }
        composable("sports/{playlistId}") { MainActivityAppContentClosure1x1x24(nav)(this, it) }
        // catId is an optional query argument declared nullable, so "browse/7/movie" without
        // "?catId=" still matches and passes null. playlistId and kind are required path segments.
        composable("browse/{playlistId}/{kind}?catId={catId}", listOf(navArgument("catId") { nullable = true })) {
            val a = it.arguments
            // A missing kind falls back to "movie", while catId stays null rather than becoming
            // "".
            TVBrowseScreen(nav, a?.getString("playlistId") ?: "", a?.getString("kind") ?: "movie", a?.getString("catId"))
        }
        composable("moviedetail/{playlistId}/{streamId}/{title}") {
            val a = it.arguments
            // streamId arrives as a string. Anything that won't parse as an Int, such as "abc" or
            // a missing segment, becomes 0.
            TVMovieDetailScreen(nav, a?.getString("playlistId") ?: "", a?.getString("streamId")?.toIntOrNull() ?: 0, a?.getString("title") ?: "")
        }
        composable("series/{playlistId}/{seriesId}/{title}") {
            val a = it.arguments
            TVSeriesDetailScreen(nav, a?.getString("playlistId") ?: "", a?.getString("seriesId") ?: "", a?.getString("title") ?: "")
        }
        composable("themed/{playlistId}") { MainActivityAppContentClosure1x1x25(nav)(this, it) }
        composable("themedetail/{playlistId}/{themeId}") { MainActivityAppContentClosure1x1x26(nav)(this, it) }
        composable("decadeyears/{playlistId}/{startYear}") { MainActivityAppContentClosure1x1x27(nav)(this, it) }
        composable("yearmovies/{playlistId}/{year}") { MainActivityAppContentClosure1x1x28(nav)(this, it) }
        composable("trailer/{videoId}/{title}") { MainActivityAppContentClosure1x1x29(nav)(this, it) }
        composable("person/{playlistId}/{personId}/{name}") { MainActivityAppContentClosure1x1x30(nav)(this, it) }
        // Each value fills exactly one path segment, so a streamUrl or channel name containing "/"
        // must be URL-encoded by whoever navigates here, or the route won't match. isLive also
        // arrives as text.
        composable("player/{playlistId}/{streamUrl}/{channelName}/{isLive}") { MainActivityAppContentClosure1x1x32(nav)(this, it) }
        composable("myrequests/{playlistId}") { MainActivityAppContentClosure1x1x20(nav)(this, it) }
        composable("requests/{playlistId}") { MainActivityAppContentClosure1x1x22(nav)(this, it) }
        composable("requestdetail/{playlistId}/{requestId}") { MainActivityAppContentClosure1x1x31(nav)(this, it) }
        composable("collection/{playlistId}/{collectionId}/{name}") { MainActivityAppContentClosure1x1x10(nav)(this, it) }
        composable("collections/{playlistId}") { MainActivityAppContentClosure1x1x11(nav)(this, it) }
        composable("search/{playlistId}") { MainActivityAppContentClosure1x1x12(nav)(this, it) }
        composable("speedtest") { MainActivityAppContentClosure1x1x19(nav)(this, it) }
        composable("diagnostics") { MainActivityAppContentClosure1x1x18(nav)(this, it) }
        composable("mate/{playlistId}") { MainActivityAppContentClosure1x1x15(nav)(this, it) }
        composable("hushplus/{playlistId}") { MainActivityAppContentClosure1x1x23(nav)(this, it) }
    }
}

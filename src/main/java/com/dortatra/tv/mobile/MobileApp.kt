/*
 * Builds the phone's navigation graph on one NavHostController. Each composable destination maps a
 * route pattern to a screen, reads that route's path and query arguments from the back-stack
 * entry's bundle, and passes them on. A missing string argument becomes an empty string and a
 * missing numeric one becomes 0, so every screen gets non-null values except the optional catId
 * and poster. The "home" destination chooses its screen at composition from the stored accounts.
 * mobilePlayer(nav) is called inside the same builder, so any destinations it declares join this
 * graph.
 */
package com.dortatra.tv.mobile

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.dortatra.tv.data.LastProfileStore
import com.dortatra.tv.data.PlaylistStore
import com.dortatra.tv.ui.hushplus.MobileHushPlusScreen
import com.dortatra.tv.ui.requests.MobileMyRequestsScreen
import com.dortatra.tv.ui.requests.MobileRequestDetailScreen

/**
 * The phone navigation. It starts at the account step, "home": the last account's shell, else the saved
 * accounts to pick from, else the sign-in. Signing in, picking an account and switching account all come
 * back to it.
 */
@Composable
fun MobileApp(nav: NavHostController = rememberNavController()) {
    NavHost(navController = nav, startDestination = "home") {
        composable("home") {
            val ctx = LocalContext.current
            // Both reads are remembered without keys, so each happens once while this destination
            // stays composed. The last account resolves to null when nothing is stored or no
            // playlist matches the stored id, and the when below then falls through to the next
            // case.
            val last = remember { LastProfileStore.load(ctx)?.let { PlaylistStore.find(ctx, it) } }
            val hasAccounts = remember { PlaylistStore.getAll(ctx).isNotEmpty() }
            when {
                // The order of the cases decides the screen: a resolved last account wins even
                // when several accounts exist, and the picker shows only when there is no last
                // account.
                last != null -> MobileShell(nav, last.id)
                hasAccounts -> MobileProfilePickerScreen(nav)
                else -> MobileAddAccountScreen(nav)
            }
        }
        composable("add") { MobileAddAccountScreen(nav) }
        composable("recordings/{playlistId}") { MobileMyRecordingsScreen(nav, it.arguments?.getString("playlistId") ?: "") }
        // catId is declared nullable, so a route without the query still matches and the browse
        // screen receives null.
        composable(
            "mbrowse/{playlistId}/{kind}?catId={catId}",
            arguments = listOf(navArgument("catId") { type = NavType.StringType; nullable = true }),
        ) {
            val a = it.arguments
            // kind falls back to "movie" when the segment is absent.
            MobileBrowseScreen(nav, a?.getString("playlistId") ?: "", a?.getString("kind") ?: "movie", a?.getString("catId"))
        }
        composable(
            "mseries/{playlistId}/{seriesId}/{title}?poster={poster}",
            arguments = listOf(navArgument("poster") { type = NavType.StringType; nullable = true }),
        ) {
            val a = it.arguments
            MobileSeriesDetailScreen(nav, a?.getString("playlistId") ?: "", a?.getString("seriesId") ?: "", a?.getString("title") ?: "", a?.getString("poster"))
        }
        mobilePlayer(nav)
        composable("mrequests/{playlistId}") { MobileMyRequestsScreen(nav, it.arguments?.getString("playlistId") ?: "") }
        composable("mrequestdetail/{playlistId}/{requestId}") {
            MobileRequestDetailScreen(nav, it.arguments?.getString("playlistId") ?: "", it.arguments?.getString("requestId") ?: "")
        }
        composable("themedetail/{playlistId}/{themeId}") {
            MobileThemedDetailScreen(nav, it.arguments?.getString("playlistId") ?: "", it.arguments?.getString("themeId") ?: "")
        }
        composable("decadeyears/{playlistId}/{startYear}") {
            // Numeric segments are parsed with toIntOrNull, so a value such as "abc" reaches the
            // screen as 0.
            MobileDecadeYearsScreen(nav, it.arguments?.getString("playlistId") ?: "", it.arguments?.getString("startYear")?.toIntOrNull() ?: 0)
        }
        composable("yearmovies/{playlistId}/{year}") {
            MobileYearMoviesScreen(nav, it.arguments?.getString("playlistId") ?: "", it.arguments?.getString("year")?.toIntOrNull() ?: 0)
        }
        composable("msearch/{playlistId}") { MobileSearchScreen(nav, it.arguments?.getString("playlistId") ?: "") }
        composable("mcollection/{playlistId}/{collectionId}/{name}") {
            val a = it.arguments
            MobileCollectionDetailScreen(nav, a?.getString("playlistId") ?: "", a?.getString("collectionId")?.toIntOrNull() ?: 0, a?.getString("name") ?: "")
        }
        composable("mdiagnostics") { MobileDiagnosticsScreen(nav) }
        composable("mhushplus") { MobileHushPlusScreen(nav) }
    }
}

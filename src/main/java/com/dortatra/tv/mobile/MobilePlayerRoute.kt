package com.dortatra.tv.mobile

import android.net.Uri
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument

/**
 * The phone player's route for [url] titled [title]; the URL and title travel encoded. The optional values go
 * as query arguments, only when set: the live category to come back to, the movie or episode being resumed
 * ([contentId] of [contentType] "movie" / "series", with its [poster]), its [seriesId], and the vertical layout.
 */
fun mobilePlayerRoute(
    playlistId: String,
    url: String,
    title: String,
    isLive: Boolean,
    returnCategoryId: String? = null,
    contentId: Int? = null,
    contentType: String? = null,
    poster: String? = null,
    seriesId: Int? = null,
    vertical: Boolean = false,
): String = "mplayer/${Uri.encode(playlistId)}/${Uri.encode(url)}/${Uri.encode(title)}/$isLive" + query(
    "returnCategoryId" to returnCategoryId,
    "contentId" to contentId?.toString(),
    "contentType" to contentType,
    "poster" to poster,
    "seriesId" to seriesId?.toString(),
    "vertical" to if (vertical) "true" else null,
)

/** The phone player at the route [mobilePlayerRoute] builds, with its optional arguments. */
fun NavGraphBuilder.mobilePlayer(nav: NavController) {
    composable(
        "mplayer/{playlistId}/{url}/{title}/{isLive}" +
            "?returnCategoryId={returnCategoryId}&contentId={contentId}&contentType={contentType}&poster={poster}&vertical={vertical}",
        arguments = listOf("returnCategoryId", "contentId", "contentType", "poster", "vertical").map { name ->
            navArgument(name) { type = NavType.StringType; nullable = true }
        },
    ) {
        val a = it.arguments
        MobilePlayerScreen(
            nav, a?.getString("playlistId") ?: "", a?.getString("url") ?: "", a?.getString("title") ?: "",
            isLive = a?.getString("isLive") == "true",
            liveCategoryId = a?.getString("returnCategoryId"),
            vodStreamId = a?.getString("contentId")?.toIntOrNull(),
            vodKind = a?.getString("contentType"),
            vodPoster = a?.getString("poster"),
            vertical = a?.getString("vertical") == "true",
        )
    }
}

/** The phone series screen's route for [seriesId] titled [title]; the poster goes as a query argument when known. */
fun mobileSeriesRoute(playlistId: String, seriesId: String, title: String, poster: String?): String =
    "mseries/${Uri.encode(playlistId)}/${Uri.encode(seriesId)}/${Uri.encode(title)}" + query("poster" to poster)

private fun query(vararg args: Pair<String, String?>): String =
    args.mapNotNull { (name, value) -> value?.let { "$name=${Uri.encode(it)}" } }
        .joinToString("&")
        .let { if (it.isEmpty()) "" else "?$it" }

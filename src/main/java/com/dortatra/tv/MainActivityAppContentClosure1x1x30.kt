/*
 * Opens a person's filmography by reading the playlist id, numeric person id and name from the
 * back-stack entry and passing them with the nav controller to TVPersonFilmographyScreen.
 */
package com.dortatra.tv

import android.net.Uri
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.dortatra.tv.ui.screens.TVPersonFilmographyScreen

// ── Person Filmography ────────────────────────────────────────────────────────
internal class MainActivityAppContentClosure1x1x30(private val nav: NavHostController) {
    @Composable operator fun invoke(scope: AnimatedContentScope, bs: NavBackStackEntry) {
        val playlistId = bs.arguments?.getString("playlistId") ?: ""
        // A missing or non-numeric personId becomes 0.
        val personId   = bs.arguments?.getString("personId")?.toIntOrNull() ?: 0
        // The name is URI-decoded, so "a%20b" arrives as "a b"; a missing name is decoded from an
        // empty string.
        val name       = Uri.decode(bs.arguments?.getString("name") ?: "")
        TVPersonFilmographyScreen(nav, playlistId, personId, name)
    }
}

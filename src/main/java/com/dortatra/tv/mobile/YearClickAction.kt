/*
 * Invoking this navigates to decadeyears/{playlistId}/{year.year}, so each instance acts as the
 * click callback for one movie year.
 */
package com.dortatra.tv.mobile

import androidx.navigation.NavController
import com.dortatra.tv.ui.screens.home.MovieYear

internal class YearClickAction(private val nav: NavController, private val playlistId: String, private val year: MovieYear) : Function0<Unit> {
    override fun invoke() {
        nav.navigate("decadeyears/${playlistId}/${year.year}")
    }
    }

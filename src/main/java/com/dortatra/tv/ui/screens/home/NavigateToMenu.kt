package com.dortatra.tv.ui.screens.home

import androidx.navigation.NavOptionsBuilder

/**
 * Navigation options used by the hub rail: pops back to the
 * `menu/<id>` destination (keeping it) and launches single-top.
 */
internal fun NavigateToMenu(playlistId: String): (NavOptionsBuilder.() -> Unit) =
    {
        popUpTo("menu/$playlistId", PopUpToNotInclusive)
        launchSingleTop = true
    }

package com.dortatra.tv.ui.screens.home

import androidx.navigation.NavController

/**
 * Navigates to `menu/{playlistId}`, keeping that entry on the back stack and
 * reusing it when it is already on top.
 */
internal class BackToHomeChipBackToHomeChipOnBackClosure1x1(
    private val nav: NavController,
    private val playlistId: String,
) : () -> Unit {
    override fun invoke() {
        nav.navigate("menu/$playlistId") {
            popUpTo("menu/$playlistId") { inclusive = false }
            launchSingleTop = true
        }
    }
}

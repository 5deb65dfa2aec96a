package com.dortatra.tv.ui.screens

import androidx.navigation.NavOptionsBuilder

// Navigation options that clear the "home" destination from the back stack.
internal object TVHomeScreenTVHomeScreenClosure2x1x1x1x1x1x1 : (NavOptionsBuilder) -> Unit {
    override fun invoke(navigate: NavOptionsBuilder) {
        navigate.popUpTo("home") { inclusive = true }
    }
}

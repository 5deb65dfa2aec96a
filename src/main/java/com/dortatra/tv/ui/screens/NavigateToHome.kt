package com.dortatra.tv.ui.screens

import androidx.navigation.NavController

/**
 * Vai para a Home limpando toda a pilha de navegação.
 */
internal class TVPlayerScreenTVPlayerScreenClosure32x23x3x1(
    private val nav: NavController,
) : () -> Unit {
    override fun invoke() {
        nav.navigate("home") {
            popUpTo(0) {
                inclusive = true
            }
        }
    }
}

/*
 * Click handler that navigates the given NavController to the "canada/license" route.
 */
package com.dortatra.tv.ui.screens

import androidx.navigation.NavController

internal class TVSettingsScreenTVSettingsScreenClosure2x2x1x5x1x1(private val nav: NavController) : Function0<Unit> {
    override fun invoke() {
        nav.navigate("canada/license")
    }
}

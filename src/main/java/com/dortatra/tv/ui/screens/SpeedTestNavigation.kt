/*
 * A () -> Unit handler object; each invocation navigates the held NavController to "speedtest".
 */
package com.dortatra.tv.ui.screens

import androidx.navigation.NavController

// ── Speed Test ────────────────────────────────────────────────────────────────

class SpeedTestNavigation(private val nav: NavController) : () -> Unit {
    override fun invoke() {
        nav.navigate("speedtest")
    }
}

/*
 * Callback that pops the current entry off the navigation back stack when invoked.
 */
package com.dortatra.tv.ui.screens

import androidx.navigation.NavController

internal class TVPlayerScreenTVPlayerScreenClosure32x23x2x1(
    private val nav: NavController,
) : () -> Unit {
    override fun invoke() {
        nav.popBackStack()
    }
}
